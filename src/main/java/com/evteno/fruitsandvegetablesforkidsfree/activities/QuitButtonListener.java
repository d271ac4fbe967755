/*
 * Handles taps on the quit button in two steps. The first tap plays a slide sound, marks the
 * button selected, slides it down by 40% of its height over 500 ms, and restores full scale if it
 * was shrunk. A tap while the button is selected sets the activity's finished flag and closes it.
 */
package com.evteno.fruitsandvegetablesforkidsfree.activities;

import android.animation.ValueAnimator;
import android.media.MediaPlayer;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.evteno.fruitsandvegetablesforkidsfree.R;

final class QuitButtonListener implements View.OnClickListener
{
    final MemoryGameTextActivity owner;

    QuitButtonListener(MemoryGameTextActivity activity)
    {
        this.owner = activity;
    }

    @Override
    public final void onClick(View view)
    {
        // The selected state set below is what tells a second tap from the first.
        if (owner.quitButton.isSelected()) {
            owner.finished = true;
            owner.finish();
            return;
        }
        if (owner.mediaPlayer != null)
        {
            owner.mediaPlayer.stop();
            owner.mediaPlayer.release();
            owner.mediaPlayer = null;
        }
        owner.mediaPlayer = MediaPlayer.create(owner, R.raw.effect_slide_short);
        if (owner.mediaPlayer != null) {
            owner.mediaPlayer.start();
        }
        owner.quitButton.setSelected(true);

        // Example: a 100 px tall button ends 40 px lower.
        float offset = 0.4f * view.getHeight();
        ValueAnimator transAni = ValueAnimator.ofFloat(0, offset);
        transAni.setDuration(500);
        transAni.setInterpolator(new AccelerateDecelerateInterpolator());
        transAni.addUpdateListener(new TranslationUpdateListener(owner,view));
        transAni.start();

        if (view.getScaleX() < 1.0f) { MemoryGameTextActivity.animateScale(view, 1.0f, 1.0f, 500, owner.screenDensity); }
    }
}
