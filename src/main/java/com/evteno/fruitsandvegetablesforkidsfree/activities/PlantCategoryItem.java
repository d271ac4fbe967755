/*
 * Builds the Plant category tile as a FruitItem, with its own image, the plural label "Plants" and
 * the key "Plant" that the plant entries also set as category.
 */
package com.evteno.fruitsandvegetablesforkidsfree.activities;

import com.evteno.fruitsandvegetablesforkidsfree.R;
import com.evteno.fruitsandvegetablesforkidsfree.model.FruitItem;

final class PlantCategoryItem extends FruitItem {
    final MainActivity activity;

    PlantCategoryItem(MainActivity activity) {
        // Unlike the item entries, this takes no id from currentPage, so building the tile leaves
        // the counter unchanged.
        this.activity = activity;
        this.name = "Plant";
        this.subtitle = "-";
        this.imageRes = R.drawable.ic_category_plant;
        this.displayName = "Plants";
        this.category = "Plant";
    }
}
