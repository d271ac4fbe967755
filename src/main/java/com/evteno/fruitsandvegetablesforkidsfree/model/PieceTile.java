/*
 * The plain result of PuzzleSlicer.sliceToPieceTiles. Both points are pixel coordinates:
 * boardCenter is measured from the board's top left, pieceCenter from the bitmap's.
 */
package com.evteno.fruitsandvegetablesforkidsfree.model;

import android.graphics.Bitmap;
import android.graphics.Point;

/**
 * One piece cut from the puzzle picture: its bitmap, its centre on the board and its centre within
 * the bitmap.
 */
public class PieceTile {
    public Bitmap bitmap;
    public Point boardCenter;
    public Point pieceCenter;
}
