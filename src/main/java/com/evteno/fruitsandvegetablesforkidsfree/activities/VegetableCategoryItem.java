/*
 * Builds the Vegetable category tile with a picture, the plural label "Vegetables" and the key
 * "Vegetable" that the vegetable entries also set as category.
 */
package com.evteno.fruitsandvegetablesforkidsfree.activities;

import com.evteno.fruitsandvegetablesforkidsfree.R;
import com.evteno.fruitsandvegetablesforkidsfree.model.FruitItem;

final class VegetableCategoryItem extends FruitItem {
    final MainActivity mainActivity;

    VegetableCategoryItem(MainActivity mainActivity) {
        // Category entry: currentPage is not touched here. The category string matches the item
        // entries' "Vegetable" spelling exactly.
        this.mainActivity = mainActivity;
        name = "Vegetable";
        // The subtitle is "-", as on the Plant tile, while the item entries use an empty string.
        subtitle = "-";
        imageRes = R.drawable.ic_category_vegetable;
        displayName = "Vegetables";
        category = "Vegetable";
    }
}
