/*
 * Builds the last tile of the main menu's category strip. Its category More is what openCategory
 * checks to open the app wall instead of PlayActivity, and it takes no id, so currentPage is left
 * unchanged.
 */
package com.evteno.fruitsandvegetablesforkidsfree.activities;

import com.evteno.fruitsandvegetablesforkidsfree.R;
import com.evteno.fruitsandvegetablesforkidsfree.model.FruitItem;

/**
 * Category tile for plants; no id is taken from currentPage, so building it leaves item numbering
 * unchanged.
 */
final class MoreCategoryItem extends FruitItem {
    /**
     * Category tile for the More entry; like the Plant tile, it assigns no id from currentPage.
     */
    final MainActivity activity;

    MoreCategoryItem(MainActivity activity) {
        this.activity = activity;
        this.name = "More";
        this.subtitle = "-";
        this.imageRes = R.drawable.ic_category_more;
        this.displayName = "More app";
        this.category = "More";
    }
}
