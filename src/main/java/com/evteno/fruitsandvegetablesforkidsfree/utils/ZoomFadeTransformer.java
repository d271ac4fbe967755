package com.evteno.fruitsandvegetablesforkidsfree.utils;

import android.view.View;

public final class ZoomFadeTransformer extends BasePageTransformer {
    @Override
    public final void transformPage(View view, float position) {
        float s = 1 + Math.abs(position);
        view.setScaleX(s);
        view.setScaleY(s);
        view.setPivotX(view.getWidth() * 0.5f); // Keep center stable
        view.setPivotY(view.getHeight() * 0.5f);

        // Fade-out effect: only visible in transition area
        float alpha = (position < -1f || position > 1f) ? 0f : 1f - (s - 1f);
        // Within [-1, 1], alpha is 1 - |position|, so position 0.4 gives scale 1.4 and alpha 0.6.
        view.setAlpha(alpha);

        // Move left-off screen when fully scrolled
        if (position == -1f) view.setTranslationX(view.getWidth() * -1);
    }
}
