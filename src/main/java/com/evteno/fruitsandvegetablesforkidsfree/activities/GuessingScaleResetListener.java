/*
 * Restores a view to full size when an animator finishes. The end callback sets scaleX and scaleY
 * back to 1 because the stored 0.5 factors are below 1, while the start, cancel and repeat
 * callbacks do nothing.
 */
package com.evteno.fruitsandvegetablesforkidsfree.activities;

import android.animation.Animator;
import android.view.View;

/**
 * Resets the guess picture to full size once the half-scale shrink ends. scaleX and scaleY are
 * fixed at 0.5, so the reset always runs.
 */
final class GuessingScaleResetListener implements Animator.AnimatorListener {
    final GuessingGameActivity owner;
    final float scaleX;
    final float scaleY;
    final View view;

    GuessingScaleResetListener(GuessingGameActivity activity, final View view) {
        this.owner = activity;
        this.scaleX = 0.5f;
        this.scaleY = 0.5f;
        this.view = view;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // Animator.cancel() also delivers onAnimationEnd after onAnimationCancel, so a cancelled
        // shrink is reset as well.
        if (scaleX < 1f || scaleY < 1f) {
            view.setScaleX(1f);
            view.setScaleY(1f);
        }
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }
}
