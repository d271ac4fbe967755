/*
 * Adds one query to ViewPager.PageTransformer, isOverlapping, which defaults to false; subclasses
 * whose pages overlap override it.
 */
package com.evteno.fruitsandvegetablesforkidsfree.utils;

import android.support.v4.view.ViewPager;

/**
 * Base of the slideshow's page transformers.
 */
public abstract class BasePageTransformer implements ViewPager.PageTransformer {

    /**
     * Whether pages overlap while this transformer runs.
     */
    public boolean isOverlapping() {
        return false;
    }
}
