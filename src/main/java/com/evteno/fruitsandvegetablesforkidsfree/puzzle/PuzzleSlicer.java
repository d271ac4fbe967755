/*
 * Scales the frame's picture to the frame's size once in slice, then cuts one tile on each call of
 * sliceToPieceTiles. slice must therefore run first, and the picture and piece size it stores are
 * shared by every later cut.
 */
package com.evteno.fruitsandvegetablesforkidsfree.puzzle;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.evteno.fruitsandvegetablesforkidsfree.model.PieceTile;

/**
 * Cuts the picture of a frame into rows x columns rectangular pieces.
 */
public class PuzzleSlicer {
    private Bitmap picture;
    private int pieceWidth;
    private int pieceHeight;

    /**
     * Takes the frame's picture at the frame's size.
     */
    public void slice(Activity activity, int frameWidth, int frameHeight, ImageView frame, int rows, int columns) {
        Bitmap source = ((BitmapDrawable) frame.getDrawable()).getBitmap();
        picture = Bitmap.createScaledBitmap(source, frameWidth, frameHeight, true);
        // Integer division drops any remainder. For example, a 1000-pixel-wide frame in 3 columns
        // gives 333-pixel pieces, and the last pixel column is never used.
        pieceWidth = frameWidth / columns;
        pieceHeight = frameHeight / rows;
    }

    public PieceTile sliceToPieceTiles(int row, int column) {
        PieceTile tile = new PieceTile();
        tile.bitmap = Bitmap.createBitmap(picture, column * pieceWidth, row * pieceHeight, pieceWidth, pieceHeight);
        tile.pieceCenter = new Point(pieceWidth / 2, pieceHeight / 2);
        // For the tile at row 1, column 2 with 333 x 250 pieces, the board centre is (2*333+166,
        // 250+125) = (832, 375).
        tile.boardCenter = new Point(column * pieceWidth + pieceWidth / 2, row * pieceHeight + pieceHeight / 2);
        return tile;
    }
}
