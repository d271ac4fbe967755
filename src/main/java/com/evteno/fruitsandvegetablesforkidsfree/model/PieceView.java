/*
 * An ImageView whose public fields are set and read only by its callers: two ids, its parent's
 * size and its own, the bounds maxX and maxY, and whether it may still move. It adds no behaviour
 * of its own.
 */
package com.evteno.fruitsandvegetablesforkidsfree.model;

import android.content.Context;
import android.widget.ImageView;

/**
 * A picture of the shadow game, or its wooden outline: the two share pieceId.
 */
public class PieceView extends ImageView {
    public int pieceId;
    public int itemIndex;
    public int parentWidth;
    public int parentHeight;
    public int pieceWidth;
    public int pieceHeight;
    public int maxX;
    public int maxY;
    public boolean movable;

    public PieceView(Context context) {
        super(context);
    }
}
