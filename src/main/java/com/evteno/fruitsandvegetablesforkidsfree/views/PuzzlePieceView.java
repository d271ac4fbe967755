package com.evteno.fruitsandvegetablesforkidsfree.views;

import android.content.Context;
import android.widget.ImageView;

/**
 * One piece of a puzzle: its bitmap, its size, and the margins (originX, originY) of its place on
 * the board.
 */
public class PuzzlePieceView extends ImageView {
    public int originX;
    public int originY;
    public int pieceWidth;
    public int pieceHeight;
    public boolean movable;
    public int index;

    public PuzzlePieceView(Context context) {
        super(context);
    }
}
