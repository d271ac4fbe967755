/*
 * Drives one celebration button's rise frame by frame, copying the animator's value into the
 * view's translationY. When the value reaches targetY (-300), the view is removed from its parent
 * and counted in the shared finishedCount. The activity finishes once every button is counted.
 * While the activity is exiting, frames only clear the view's animation.
 */
package com.evteno.fruitsandvegetablesforkidsfree.activities;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Per-frame move of a rising celebration button. At the end value it removes the button and counts
 * it toward finishing.
 */
final class GuessingCelebrationRiseListener implements ValueAnimator.AnimatorUpdateListener {
    final GuessingGameActivity owner;
    final View view;
    final int targetY;

    GuessingCelebrationRiseListener(GuessingGameActivity activity, final View imgButton) {
        this.owner = activity;
        this.view = imgButton;
        targetY = -300;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // Once exiting, frames no longer move or count the button.
        if (view != null && owner.exiting) {
            if (view != null) {
                view.clearAnimation();
            }
            return;
        }

        // The cast needs a float-valued animator; an int-valued animator would throw
        // ClassCastException here.
        float yPos = (float) animation.getAnimatedValue();
        view.setTranslationY(yPos);
        // ValueAnimator delivers its exact end value on the last frame, so this compare matches
        // once.
        if (yPos == targetY) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
                owner.animating = false;
                if (owner.finishedCount++ >= owner.bubbleCount - 1) {
                    owner.animating = false;
                    owner.finish();
                }
            }
        }
    }
};
