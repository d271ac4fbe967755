/*
 * Stretches or shrinks every startScroll by the public durationFactor, truncating the result to
 * whole milliseconds. For example, with a factor of 3 a 250 ms scroll runs for 750 ms.
 */
package com.evteno.fruitsandvegetablesforkidsfree.views;

import android.content.Context;
import android.widget.Scroller;

/**
 * A Scroller whose scrolls last durationFactor times as long as asked.
 */
public class DurationScroller extends Scroller {
    public double durationFactor = 1;

    public DurationScroller(Context context) {
        super(context);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, (int) (duration * durationFactor));
    }
}
