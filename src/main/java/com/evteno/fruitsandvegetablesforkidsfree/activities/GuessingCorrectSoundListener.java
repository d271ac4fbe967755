/*
 * Chains the sounds that follow a correct answer in the guessing game. It releases any previous
 * item sound, plays the target item's soundRes, and when that ends shows the next question, using
 * the regular or easy path depending on the level. If every item has been answered, it also plays
 * claps on clapPlayer and starts the celebration. Each step returns early once the activity's
 * exiting flag is set.
 */
package com.evteno.fruitsandvegetablesforkidsfree.activities;

import android.media.MediaPlayer;

import com.evteno.fruitsandvegetablesforkidsfree.R;

import java.util.Random;

/**
 * Runs when the correct-answer sound ends. It plays the target item's own sound and, when that
 * ends, moves to the next question. After the last item it plays claps and starts the celebration.
 */
final class GuessingCorrectSoundListener implements MediaPlayer.OnCompletionListener {
    final GuessingGameActivity owner;

    GuessingCorrectSoundListener(GuessingGameActivity activity) {
        this.owner = activity;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        // The quit listener sets exiting before finish, so a late completion here starts no new
        // sounds.
        if (this.owner.exiting) return;
        if (this.owner.items != null) {
            // Only one nextSoundPlayer exists at a time; the previous one is stopped and released
            // before it is replaced.
            if (this.owner.nextSoundPlayer != null) {
                this.owner.nextSoundPlayer.stop();
                this.owner.nextSoundPlayer.release();
                this.owner.nextSoundPlayer = null;
            }
            //play the item's own sound, then move on to the next question
            this.owner.nextSoundPlayer = MediaPlayer.create(this.owner, this.owner.items.get(this.owner.targetIndex).soundRes);
            // If create returns null, no completion listener is attached, so this path never shows
            // a next question.
            if (this.owner.nextSoundPlayer != null) {
                this.owner.nextSoundPlayer.start();
                this.owner.nextSoundPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public final void onCompletion(MediaPlayer mp) {
                        // Cleared so this player advances the game only once.
                        owner.nextSoundPlayer.setOnCompletionListener(null);
                        if (owner.exiting) return;
                        // After the last item no new question is shown. The celebration's removal
                        // count finishes the activity.
                        if (owner.answeredIds != null && owner.answeredIds.size() >= owner.items.size()) {
                            return;
                        }
                        if (owner.exiting) return;
                        // A level above 0 uses the regular question path; 0 or below uses the easy
                        // one.
                        if (owner.currentLevel > 0) {
                            GuessingGameActivity.showNextQuestion(owner);
                            return;
                        }
                        GuessingGameActivity.showNextEasyQuestion(owner);
                    }
                });
            }
            // Equal sizes mean the answer just given was to the final item.
            if (owner.answeredIds != null && owner.answeredIds.size() == owner.items.size()) {
                //clap sound, then the celebration
                if (owner.clapPlayer != null) {
                    owner.clapPlayer.stop();
                    owner.clapPlayer.release();
                    owner.clapPlayer = null;
                }
                // Claps use clapPlayer, not nextSoundPlayer, so they play over the item sound
                // rather than replacing it.
                owner.clapPlayer = MediaPlayer.create(owner, R.raw.effect_claps);
                if (owner.clapPlayer != null)
                    owner.clapPlayer.start();
                // nextInt(2) returns 0 or 1: 0 passes true to startCelebration and 1 passes false.
                int randDir = new Random().nextInt(2);
                // A 50/50 choice between rockets and bubbles.
                GuessingGameActivity.startCelebration(owner, randDir % 2 == 0, owner.mainLayout);
            }
        }
    }
}
