/*
 * Moves a view up or down while a ValueAnimator runs by copying each animated value into the
 * view's translationY. The animator must produce Float values, because the update callback casts
 * the value to float.
 */
package com.evteno.fruitsandvegetablesforkidsfree.activities;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Applies the animated value as the view's vertical offset.
 */
final class GuessingQuitSlideListener implements ValueAnimator.AnimatorUpdateListener {
    final GuessingGameActivity owner;
    final View view;

    GuessingQuitSlideListener(GuessingGameActivity activity, View v) {
        this.owner = activity;
        this.view = v;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float y = (float) animation.getAnimatedValue();
        view.setTranslationY(y);
    }
}
