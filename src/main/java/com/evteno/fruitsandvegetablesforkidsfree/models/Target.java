/*
 * A board point, set on construction, paired with a matched flag that starts false.
 */
package com.evteno.fruitsandvegetablesforkidsfree.models;

import android.graphics.Point;

/**
 * A point on the connecting game's board that a line starts or ends on.
 */
public class Target {
    public Point position;
    public boolean matched;

    public Target(Point position) {
        this.position = position;
    }
}
