/*
 * Copies each animated float to the view's vertical translation, which lets QuitButtonListener
 * slide the quit button with a ValueAnimator and its own interpolator.
 */
package com.evteno.fruitsandvegetablesforkidsfree.activities;

import android.animation.ValueAnimator;
import android.view.View;

final class TranslationUpdateListener implements ValueAnimator.AnimatorUpdateListener
{

    final MemoryGameTextActivity activity;
    final View view;

    TranslationUpdateListener(MemoryGameTextActivity activity, View view)
    {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation)
    {
        Float animatedValue = (float) animation.getAnimatedValue();
        view.setTranslationY(animatedValue);
    }
}
