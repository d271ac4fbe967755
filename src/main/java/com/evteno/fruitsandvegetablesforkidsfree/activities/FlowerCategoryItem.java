/*
 * Builds the Flowers category entry for MainActivity. Its name and category are "Flower", its
 * subtitle is "-", and it has the category image and a plural display name; sound and level fields
 * are not set.
 */
package com.evteno.fruitsandvegetablesforkidsfree.activities;

import com.evteno.fruitsandvegetablesforkidsfree.R;
import com.evteno.fruitsandvegetablesforkidsfree.model.FruitItem;

final class FlowerCategoryItem extends FruitItem {
    final MainActivity mainActivity;

    FlowerCategoryItem(MainActivity mainActivity) {
        // Category entry whose category "Flower" matches the string set on the Flower items. It
        // takes no id.
        this.mainActivity = mainActivity;
        name = "Flower";
        subtitle = "-";
        imageRes = R.drawable.ic_category_flower;
        displayName = "Flowers";
        category = "Flower";
    }
}
