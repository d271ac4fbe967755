/*
 * Builds the sliding puzzle once both a picture and a non-zero size are known. setPuzzle builds at
 * once if the view is already laid out; otherwise onSizeChanged starts the build after layout.
 * build cuts the picture into tile views, shuffles the order array by legal slides, and places
 * each tile through its cell's margins. Touches then move tiles through slide and placeTiles. The
 * completed flag blocks further input and makes sure the callback runs at most once per build.
 */
package com.evteno.fruitsandvegetablesforkidsfree.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evteno.fruitsandvegetablesforkidsfree.utils.BitmapUtils;

import java.util.Random;

/**
 * The sliding puzzle: a picture cut into gridSize x gridSize tiles, the last one left out as the
 * gap. A tap or swipe on a tile beside the gap slides it in; when every tile is back in its place
 * the callback is told, once.
 */
public class PuzzleLayout extends RelativeLayout {
    public interface CompleteCallback {
        void onComplete();
    }

    private CompleteCallback completeCallback;
    private int drawableId;
    private int gridSize;
    private ImageView[] tiles;
    // order[cell] is the tile shown in that cell; the gap is tile gridSize * gridSize - 1
    private int[] order;
    private int tileSize;
    private boolean completed;
    private float downX, downY;

    public PuzzleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCompleteCallback(CompleteCallback callback) {
        completeCallback = callback;
    }

    public void setPuzzle(int drawableId, int gridSize) {
        this.drawableId = drawableId;
        this.gridSize = gridSize;
        if (getWidth() > 0 && getHeight() > 0) build();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Posted so the rebuild runs after the current layout pass rather than inside it. A
        // drawableId of 0 means setPuzzle has not been called yet.
        if (drawableId != 0 && w > 0 && h > 0) post(this::build);
    }

    private void build() {
        removeAllViews();
        completed = false;
        int count = gridSize * gridSize;
        // Tiles are square and fit the shorter side. For example, a 700 x 500 view with gridSize 3
        // gives a tileSize of 166 and a 498-pixel picture.
        tileSize = Math.min(getWidth(), getHeight()) / gridSize;
        int side = tileSize * gridSize;
        // The decoded bitmap is scaled to exactly side x side, so every cut below stays inside its
        // bounds.
        Bitmap picture = BitmapUtils.scaleBitmap(
                BitmapUtils.decodeSampledResource(getResources(), drawableId, side, side), side, side);
        tiles = new ImageView[count];
        order = new int[count];
        for (int tile = 0; tile < count; tile++) {
            order[tile] = tile;
            // The last tile is never created. Its slot in tiles stays null and stands for the gap,
            // which placeTiles skips.
            if (tile == count - 1) continue;
            ImageView view = new ImageView(getContext());
            view.setImageBitmap(Bitmap.createBitmap(picture, (tile % gridSize) * tileSize,
                    (tile / gridSize) * tileSize, tileSize, tileSize));
            tiles[tile] = view;
            // Each tile is two pixels smaller than its cell, which leaves a visible seam between
            // neighbours.
            addView(view, new LayoutParams(tileSize - 2, tileSize - 2));
        }
        // random slides from the solved picture keep it solvable
        Random random = new Random();
        // A shuffle that happens to end solved is done again. slide ignores random cells that are
        // not next to the gap, so only some of the count * 20 picks actually move a tile.
        while (isSolved()) {
            for (int step = 0; step < count * 20; step++) {
                slide(random.nextInt(count));
            }
        }
        placeTiles();
    }

    private boolean isSolved() {
        for (int cell = 0; cell < order.length; cell++) {
            if (order[cell] != cell) return false;
        }
        return true;
    }

    private int gapCell() {
        for (int cell = 0; cell < order.length; cell++) {
            if (order[cell] == order.length - 1) return cell;
        }
        // Not reached once build has filled order, since slide only swaps the gap with a tile and
        // the gap index therefore stays present.
        return -1;
    }

    /** Slides the tile in the given cell into the gap if they are neighbours. */
    private boolean slide(int cell) {
        int gap = gapCell();
        // A cell's row is cell / gridSize and its column is cell % gridSize; with gridSize 3, cell
        // 5 is row 1, column 2. A distance sum of exactly 1 means one step across or down. A
        // diagonal gives 2 and the gap itself gives 0, and both are refused.
        int rowDistance = Math.abs(cell / gridSize - gap / gridSize);
        int columnDistance = Math.abs(cell % gridSize - gap % gridSize);
        if (rowDistance + columnDistance != 1) return false;
        order[gap] = order[cell];
        order[cell] = order.length - 1;
        return true;
    }

    private void placeTiles() {
        for (int cell = 0; cell < order.length; cell++) {
            ImageView tile = tiles[order[cell]];
            if (tile == null) continue;
            LayoutParams params = (LayoutParams) tile.getLayoutParams();
            params.leftMargin = (cell % gridSize) * tileSize;
            params.topMargin = (cell / gridSize) * tileSize;
            tile.setLayoutParams(params);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (order == null || completed) return true;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // The tile is chosen by where the finger went down, not where it lifted, so a swipe
            // that starts on a tile beside the gap slides it whatever way it goes. Points past the
            // grid, such as the spare strip of a non-square view, fail the bounds check and do
            // nothing.
            int column = (int) (downX / tileSize), row = (int) (downY / tileSize);
            if (column < gridSize && row < gridSize && slide(row * gridSize + column)) {
                placeTiles();
                if (isSolved()) {
                    completed = true;
                    if (completeCallback != null) completeCallback.onComplete();
                }
            }
        }
        return true;
    }
}
