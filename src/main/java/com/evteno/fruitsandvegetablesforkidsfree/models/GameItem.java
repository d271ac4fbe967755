/*
 * A plain record with no behaviour. The game fills every public field and links each picture to
 * its own Target, and a drawn line joins twins when both ends have the same pairId.
 */
package com.evteno.fruitsandvegetablesforkidsfree.models;

/**
 * One picture of the connecting game. The two twins of a pair share pairId; each has its own
 * target on the board.
 */
public class GameItem {
    public String name;
    public String label;
    public int pairId;
    public int soundResId;
    public Target target;
    public boolean used;
    // the upper row's picture, and the one the lower row's shadow is made from
    public int image;
    public int textImage;
    public int shadowImage;
    // the lower row's picture
    public int thumbImage;
}
