/*
 * Describes the Orchid flower entry. The constructor writes its names, picture, phonic, shadow and
 * transparent drawables into the FruitItem fields, and numbers the entry from
 * MainActivity.currentPage, which buildItems sets to 0 before constructing the list.
 */
package com.evteno.fruitsandvegetablesforkidsfree.activities;

import com.evteno.fruitsandvegetablesforkidsfree.R;
import com.evteno.fruitsandvegetablesforkidsfree.model.FruitItem;

final class OrchidItem extends FruitItem {
    final MainActivity mainActivity;

    /**
     * Orchid is the thirty-third construction in buildItems, so its id is 32 when every earlier
     * constructor takes exactly one id.
     */
    OrchidItem(MainActivity mainActivity) {
        super();
        this.mainActivity = mainActivity;
        // The id comes from the activity's running counter, so it reflects how many items were
        // constructed before this one, not a fixed number.
        id = mainActivity.currentPage++;
        name = "Orchid";
        subtitle = "";
        description = "";
        displayName = "Orchid";
        imageRes = R.drawable.ic_flower_orchid;
        soundRes = R.raw.sound_bee;
        phonicRes = R.raw.phonic_orchid__us_1;
        languageName = "";
        translatedName = "";
        secondLanguageName = "";
        secondTranslatedName = "";
        extraText = "";
        calorieLevel = 0;
        sweetLevel = 1;
        nutritionType = 2;
        // "Flower" is spelled exactly as in the category entry in FlowerCategoryItem.
        category = "Flower";
        type = "Flower";
        shadowImageRes = R.drawable.ic_flower_trans_shadow_orchid;
        transImageRes = R.drawable.ic_flower_trans_orchid;
    }
}
