/*
 * Handles the guessing game's quit button in two taps, keyed on quitButton's selected state. The
 * first tap plays a slide sound on the shared clapPlayer. It then slides the button by 40% of its
 * height through GuessingGameActivity.slideQuitButton. The second tap sets exiting and finishes
 * the activity.
 */
package com.evteno.fruitsandvegetablesforkidsfree.activities;

import android.media.MediaPlayer;
import android.view.View;

import com.evteno.fruitsandvegetablesforkidsfree.R;

/**
 * Two-step quit. The first tap plays a sound, marks the button selected and slides it down. A
 * second tap exits.
 */
final class GuessingQuitListener implements View.OnClickListener {
    final GuessingGameActivity owner;

    GuessingQuitListener(GuessingGameActivity activity) {
        this.owner = activity;
    }

    @Override
    public final void onClick(final View v) {
        // The state is read from owner.quitButton while the slide uses v, so this listener is
        // expected to sit on quitButton itself.
        if (owner.quitButton.isSelected()) {
            // Set before finish so pending sound callbacks stop advancing the game.
            owner.exiting = true;
            owner.finish();
        } else {
            // Uses the claps player, so the item sound that leads to the next question plays on.
            if (owner.clapPlayer != null) {
                // Any celebration or earlier slide sound still on clapPlayer is stopped and
                // released first.
                owner.clapPlayer.stop();
                owner.clapPlayer.release();
                owner.clapPlayer = null;
            }
            owner.clapPlayer = MediaPlayer.create(owner, R.raw.effect_slide_short);
            if (owner.clapPlayer != null) {
                owner.clapPlayer.start();
            }
            owner.quitButton.setSelected(true);
            // Example: a 100 px tall button slides down 40 px.
            float f = v.getHeight() * 0.4f;
            GuessingGameActivity.slideQuitButton(owner, v, f);
        }
    }
}
