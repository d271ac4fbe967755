package com.evteno.fruitsandvegetablesforkidsfree.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A custom LayoutManager for RecyclerView that applies a zoom effect
 * to items based on their distance from the center of the screen.
 * Items in the middle are larger; items near the edges are smaller.
 */
public class CenterZoomLayoutManager extends LinearLayoutManager {

    // How much the scale shrinks over the whole falloff distance
    private final float maxScale = 1.15f;

    // Controls how fast the zoom effect falls off from the center
    // Higher = more gradual, Lower = more aggressive
    private final float falloffFactor = 1.9f;

    /**
     * Constructor. Sets horizontal scrolling direction.
     */
    public CenterZoomLayoutManager(Context context) {
        // Only scrollHorizontallyBy rescales children while this orientation holds; after
        // setOrientation(VERTICAL) the effect moves to scrollVerticallyBy.
        super(context, HORIZONTAL, false); // Default orientation is horizontal
    }

    /**
     * Lays the items out, then applies the zoom at once, so they are scaled before any scroll.
     */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        scrollHorizontallyBy(0, recycler, state);
        scrollVerticallyBy(0, recycler, state);
    }

    /**
     * Called when the RecyclerView scrolls horizontally.
     * Applies the zoom effect logic.
     */
    @Override
    public final int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Example: a 1000 px wide list gives mid 500 and falloff 950; a child centred on the
        // middle keeps scale 1, and one centred on the left edge (d 500) gets 1 - 1.15 * 500 / 950
        // ≈ 0.39.
        if (getOrientation() == HORIZONTAL) {
            // Perform normal scrolling behavior
            int scrolled = super.scrollHorizontallyBy(dx, recycler, state);

            // Get center of the screen (RecyclerView view width / 2)
            float mid = getWidth() / 2f;

            // Define a range around center that will be affected by scaling
            float falloff = mid * falloffFactor;

            // Loop through all visible items
            for (int i = 0; i < getChildCount(); i++) {
                // Get child view at index i
                View child = getChildAt(i);

                // Calculate center of the child view
                float childMid = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f;

                // Get distance from child center to RecyclerView center (clamped to falloff range)
                float d = Math.min(falloff, Math.abs(mid - childMid));

                // Calculate scale using linear interpolation (lerp)
                // scale = 1 - maxScale * (d / falloff)
                float scale = 1 + (-1 * maxScale * (d - 0) / (falloff - 0));

                // Apply scale to the view
                child.setScaleX(scale);
                child.setScaleY(scale);
            }

            // This is the distance actually scrolled, which can be less than dx at either end of
            // the list.
            return scrolled;
        }

        return 0; // If not horizontal, do nothing
    }

    /**
     * Called when the RecyclerView scrolls vertically.
     * Applies the zoom effect logic.
     */
    @Override
    public final int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Same mapping along the height: a 1200 px tall list gives mid 600 and falloff 1140, so a
        // child centred 300 px from the middle scales to about 0.70.
        if (getOrientation() == VERTICAL) {
            // Perform normal scrolling behavior
            int scrolled = super.scrollVerticallyBy(dy, recycler, state);

            // Get center of the screen (RecyclerView view height / 2)
            float mid = getHeight() / 2f;

            // Define a range around center that will be affected by scaling
            float falloff = mid * falloffFactor;

            // Loop through all visible items
            for (int i = 0; i < getChildCount(); i++) {
                // Get child view at index i
                View child = getChildAt(i);

                // Calculate center of the child view (vertically)
                float childMid = (getDecoratedTop(child) + getDecoratedBottom(child)) / 2f;

                // Get distance from child center to RecyclerView center (clamped to falloff range)
                float d = Math.min(falloff, Math.abs(mid - childMid));

                // Calculate scale using linear interpolation (lerp)
                // scale = 1 - maxScale * (d / falloff)
                float scale = 1 + (-1 * maxScale * (d - 0) / (falloff - 0));

                // Apply scale to the view
                child.setScaleX(scale);
                child.setScaleY(scale);
            }

            return scrolled;
        }

        return 0; // If not vertical, do nothing
    }
}
