/*
 * Describes the Jackfruit entry of the item list. The constructor fills the FruitItem fields with
 * its names, picture, phonic, shadow and transparent drawables, and takes its id from
 * MainActivity.currentPage, which buildItems sets to 0 before constructing every item.
 */
package com.evteno.fruitsandvegetablesforkidsfree.activities;

import com.evteno.fruitsandvegetablesforkidsfree.R;
import com.evteno.fruitsandvegetablesforkidsfree.model.FruitItem;

/**
 * Fruit item; its resource names all follow the jackfruit stem.
 */
final class JackfruitItem extends FruitItem {
    final MainActivity activity;

    /**
     * Jackfruit is the seventeenth construction in buildItems after the reset, so its id is 16
     * when each earlier item takes one id, matching its index in MainActivity.items.
     */
    JackfruitItem(MainActivity activity) {
        this.activity = activity;
        // Takes currentPage and advances it; building items in another order renumbers them.
        this.id = activity.currentPage++;
        this.name = "Jackfruit";
        this.subtitle = "";
        this.description = "";
        this.displayName = "Jackfruit";
        this.imageRes = R.drawable.ic_fruit_jackfruit;
        this.soundRes = R.raw.sound_bee;
        this.phonicRes = R.raw.phonic_jackfruit__us_1;
        this.languageName = "";
        this.translatedName = "";
        this.secondLanguageName = "";
        this.secondTranslatedName = "";
        this.extraText = "";
        this.calorieLevel = 0;
        this.sweetLevel = 1;
        this.nutritionType = 2;
        this.category = "Fruit";
        this.type = "Fruit";
        this.shadowImageRes = R.drawable.ic_fruit_trans_shadow_jackfruit;
        this.transImageRes = R.drawable.ic_fruit_trans_jackfruit;
    }
}
