package com.evteno.fruitsandvegetablesforkidsfree.utils;

import android.view.View;

public final class ScaleHorizontalTransformer extends BasePageTransformer {

    @Override
    public final void transformPage(View view, float position) {
        // Left pages shrink toward their left edge and right pages toward their right edge;
        // position ±0.5 gives scaleX 0.5.
        view.setPivotX(position < 0 ? 0 : view.getWidth()); // Pivot point for scaling
        view.setScaleX(position < 0 ? 1f + position : 1f - position); // Scale based on position
    }
}
