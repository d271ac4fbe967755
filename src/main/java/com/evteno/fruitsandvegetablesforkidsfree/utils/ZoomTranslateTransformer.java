package com.evteno.fruitsandvegetablesforkidsfree.utils;

import android.view.View;

public final class ZoomTranslateTransformer extends BasePageTransformer {

    private static final float MIN_SCALE = 0.5f;

    @Override
    public final void transformPage(View view, float position) {
        final float height = view.getHeight();
        final float width = view.getWidth();
        
        // Calculate scale factor (from 1.0 down to MIN_SCALE)
        final float scale = Math.abs(position - 1F);
        // Pages left of centre keep full size. Right pages shrink as 1 - position, floored at
        // MIN_SCALE, so 0.3 gives 0.7 and 0.6 gives 0.5.
        final float scaleFactor = position < 0 ? 1f : (scale < MIN_SCALE ? MIN_SCALE : scale);
        
        // Apply zoom (scale)
        view.setScaleX(scaleFactor);
        view.setScaleY(scaleFactor);
        
        // Keep content centered during scaling
        view.setPivotX(width * 0.5f);
        view.setPivotY(height * 0.5f);
        
        // Move the view horizontally with the scroll
        if (position < 0) {  // page moving off to the left
            view.setTranslationX(width * position); // Move view out to the left
        } else {  // page moving off to the right
            // A right-hand page is pulled back by a quarter of its offset: width 400 at position
            // 0.5 shifts it by -50 px.
            view.setTranslationX(-(width * position * 0.25f)); // Move view towards center
        }
    }
}
