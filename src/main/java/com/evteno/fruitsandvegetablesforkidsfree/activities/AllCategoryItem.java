/*
 * Builds the "All" category entry for MainActivity. Its name and category are "All", with the
 * ic_category_all image and a longer display name. Sound, level and image-variant fields are left
 * unset.
 */
package com.evteno.fruitsandvegetablesforkidsfree.activities;

import com.evteno.fruitsandvegetablesforkidsfree.R;
import com.evteno.fruitsandvegetablesforkidsfree.model.FruitItem;

final class AllCategoryItem extends FruitItem {
    /**
     * Stored at construction and not read again inside this class.
     */
    final MainActivity mainActivity;

    AllCategoryItem(MainActivity mainActivity) {
        // Category entry: it takes no id from currentPage, so building it leaves item ids
        // unchanged. Its subtitle is "-", not empty.
        this.mainActivity = mainActivity;
        name = "All";
        subtitle = "-";
        imageRes = R.drawable.ic_category_all;

        displayName = "All fruits and vegetables";
        category = "All";
    }
}
