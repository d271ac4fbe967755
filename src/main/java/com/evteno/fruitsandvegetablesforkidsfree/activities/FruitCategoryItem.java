/*
 * Builds the Fruits category entry for MainActivity. Its name and category are "Fruit", its
 * subtitle is "-", and it has the category image and a plural display name; sound and level fields
 * are left unset.
 */
package com.evteno.fruitsandvegetablesforkidsfree.activities;

import com.evteno.fruitsandvegetablesforkidsfree.R;
import com.evteno.fruitsandvegetablesforkidsfree.model.FruitItem;

final class FruitCategoryItem extends FruitItem {
    final MainActivity mainActivity;

    FruitCategoryItem(MainActivity mainActivity) {
        // Category entry built without drawing an id, so it does not shift the numbering of the
        // item entries.
        this.mainActivity = mainActivity;
        name = "Fruit";
        subtitle = "-";
        imageRes = R.drawable.ic_category_fruit;
        displayName = "Fruits";
        category = "Fruit";
    }
}
