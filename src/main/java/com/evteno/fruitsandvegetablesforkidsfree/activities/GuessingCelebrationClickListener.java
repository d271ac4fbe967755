/*
 * Handles a tap on one celebration button in the guessing game. The first tap plays a launch or
 * balloon sound, then scales the button to 1.5 times its size and fades it, lifting it only when
 * fromLeft is true. When the animation ends, the button is removed from its parent and counted in
 * the activity's finishedCount. Once that count reaches bubbleCount, the activity clears animating
 * and finishes. The sound player and counters live on GuessingGameActivity and are shared with the
 * other celebration and sound listeners.
 */
package com.evteno.fruitsandvegetablesforkidsfree.activities;

import android.animation.Animator;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.evteno.fruitsandvegetablesforkidsfree.R;

/**
 * Tap handler for one celebration button. The rocket flies up and fades to half opacity over 800
 * ms. The bubble fades out in place over 250 ms.
 */
final class GuessingCelebrationClickListener implements View.OnClickListener {
    final GuessingGameActivity owner;
    final boolean fromLeft;
    /**
     * button, not the clicked view v, is the view removed when the animation ends.
     */
    final ImageButton button;

    GuessingCelebrationClickListener(GuessingGameActivity activity, boolean isLeftToRight, ImageButton imgButton) {
        this.owner = activity;
        this.fromLeft = isLeftToRight;
        this.button = imgButton;
    }

    @Override
    public final void onClick(final View v) {
        // The selected flag makes any further taps on the same button do nothing.
        if (!v.isSelected()) {
            v.setSelected(true);
            // clapPlayer is shared with the quit and correct-sound listeners, so any sound still
            // on it is stopped and released before this one replaces it.
            if (owner.clapPlayer != null) {
                owner.clapPlayer.stop();
                owner.clapPlayer.release();
                owner.clapPlayer = null;
            }
            owner.clapPlayer = MediaPlayer.create(owner, fromLeft ? R.raw.effect_comedy_missle_launch : R.raw.effect_balloon_blow2);
            if (owner.clapPlayer != null && !owner.clapPlayer.isPlaying())
                owner.clapPlayer.start();
            // translationY sets an absolute value: a rocket moves to -300, while a bubble keeps
            // its current translationY and stays in place.
            v.animate().scaleX(1.5f).scaleY(1.5f).alpha(fromLeft ? 0.5f : 0).translationY(fromLeft ? -300f : v.getTranslationY()).setDuration(fromLeft ? 800 : 250).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {

                    ViewGroup parent = (ViewGroup) button.getParent();
                    // The parent check keeps a button from being counted twice.
                    // GuessingCelebrationRiseListener skips buttons already removed here.
                    if (parent != null) {
                        parent.removeView(button);
                        // Post-increment: the 14th removal sees 13 and finishes.
                        if (owner.finishedCount++ >= owner.bubbleCount - 1) {
                            owner.animating = false;
                            owner.finish();
                        }
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

        }
    }
}
