/*
 * Moves one celebration view up the screen as its ValueAnimator runs, and removes it from its
 * parent when it reaches the end height. Each removal is counted on the shared activity, and the
 * activity finishes after the last one. Once the activity's finished flag is set, the listener
 * stops moving the view and clears its animation instead.
 */
package com.evteno.fruitsandvegetablesforkidsfree.activities;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

final class BubbleAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener
{

    final MemoryGameTextActivity activity;

    final View bubble;

    final int endTranslationY;


    BubbleAnimatorUpdateListener(MemoryGameTextActivity activity, View view)
    {
        this.activity = activity;
        this.bubble = view;
        this.endTranslationY = -300;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation)
    {
        if (bubble != null && activity.finished)
        {
            if (bubble != null)
            {
                bubble.clearAnimation();
            }
            return;
        }
        Float animatedValue = (float) animation.getAnimatedValue();

        bubble.setTranslationY(animatedValue);

        // This needs an exact match with -300, the end value the activity gives the animator. A
        // removal counts only while the view still has a parent, so a view already removed by its
        // click animation is not counted twice.
        if (animatedValue == endTranslationY)
        {
            ViewGroup parent = (ViewGroup) bubble.getParent();
            if (parent != null)
            {
                parent.removeView(bubble);
                activity.animating = false;
                // The post-increment compares the old count: with 14 views, the 14th removal sees
                // 13 >= 13 and ends the activity.
                if (activity.finishedBubbles++ >= activity.bubbleCount - 1)
                {
                    activity.animating = false;
                    activity.finish();
                }
            }
        }
    }
}
