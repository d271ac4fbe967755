package com.evteno.fruitsandvegetablesforkidsfree.activities;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Applies the animated value as the view's vertical offset.
 */
final class GuessingGameActivity$2 implements ValueAnimator.AnimatorUpdateListener {
    final GuessingGameActivity owner;
    final View view;

    GuessingGameActivity$2(GuessingGameActivity this$0, View v) {
        this.owner = this$0;
        this.view = v;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float y = (float) animation.getAnimatedValue();
        view.setTranslationY(y);
    }
}
