package com.evteno.fruitsandvegetablesforkidsfree.utils;

import android.view.View;

public final class RotateYTransformer extends BasePageTransformer {

    @Override
    public final boolean isOverlapping() {
        return true; // Ensures the page overlaps with others for rotation
    }

    @Override
    public final void transformPage(View view, float position) {
        // The pivot sits on the edge facing the current page, and at position ±1 the page is
        // turned a full 90°.
        view.setPivotX(position < 0 ? view.getWidth() : 0); // Pivot point for rotation
        view.setPivotY(view.getHeight() * 0.5f); // Rotate around vertical center
        view.setRotationY(90f * position); // Rotate based on position
    }
}
