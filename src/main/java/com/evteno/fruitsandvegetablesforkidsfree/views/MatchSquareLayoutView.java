/*
 * A plain RelativeLayout subclass with only the inflation constructor, so it can be declared in
 * XML and picked out by its type. It adds no behaviour.
 */
package com.evteno.fruitsandvegetablesforkidsfree.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A square of the wood matching game that a picture is dropped on; its last child is the picture
 * revealed on a match.
 */
public class MatchSquareLayoutView extends RelativeLayout {
    public MatchSquareLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
