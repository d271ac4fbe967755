/*
 * A plain holder filled once by its constructor; its fields stay public, so games may change them
 * later. With ids i and i + pairCount for 0 <= i < pairCount, id % pairCount is the same for both
 * cards of an item.
 */
package com.evteno.fruitsandvegetablesforkidsfree.models;

/**
 * One card of the memory games. The two cards of an item have ids i and i + pairCount; the
 * second may show the item's name instead of its picture.
 */
public class MemoryCard {
    public int id;
    public String name;
    public int image;
    public int sound;
    public boolean showText;

    public MemoryCard(int id, String name, int image, int sound, boolean showText) {
        this.id = id;
        this.name = name;
        this.image = image;
        this.sound = sound;
        this.showText = showText;
    }
}
