/*
 * A plain holder for one waiting piece: its target row and column, a sequence number order, and
 * its image.
 */
package com.evteno.fruitsandvegetablesforkidsfree.model;

import android.graphics.Bitmap;

/**
 * A piece of the slot jigsaw still waiting in the list: its place on the board and its picture.
 */
public class PieceState {
    public int row;
    public int column;
    public int order;
    public Bitmap bitmap;
}
