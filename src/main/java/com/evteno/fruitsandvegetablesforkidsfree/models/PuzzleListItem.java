/*
 * A plain record read by PuzzleListAdapter, which shows imageResource and description;
 * gameActivity is the Activity class started for this entry.
 */
package com.evteno.fruitsandvegetablesforkidsfree.models;

/**
 * One entry of the puzzle size list: its grid, its picture and text, and the screen it opens.
 */
public class PuzzleListItem {
    public int position;
    public int rows;
    public int columns;
    public int puzzleType;
    public int imageResource;
    public String description;
    public Class<?> gameActivity;
}
