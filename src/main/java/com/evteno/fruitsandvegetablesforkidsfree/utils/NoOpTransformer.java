package com.evteno.fruitsandvegetablesforkidsfree.utils;

import android.view.View;

/**
 * A transformer that does not perform any transformation on the page.
 */
public final class NoOpTransformer extends BasePageTransformer {

    @Override
    public final boolean isOverlapping() {
        return true; // Ensure overlapping, although no change is applied
    }

    /**
     * Nothing is reset here, so scale, rotation or alpha left by another transformer stay on the
     * page.
     */
    @Override
    public final void transformPage(View view, float position) {
        // No transformation will be applied, just return
    }
}
