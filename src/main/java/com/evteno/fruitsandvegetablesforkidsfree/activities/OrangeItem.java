/*
 * Describes the Orange entry of the item list. The constructor fills the FruitItem fields with its
 * names, picture, phonic, shadow and transparent drawables and Fruit category, and takes its id
 * from the currentPage counter that buildItems resets to 0.
 */
package com.evteno.fruitsandvegetablesforkidsfree.activities;

import com.evteno.fruitsandvegetablesforkidsfree.R;
import com.evteno.fruitsandvegetablesforkidsfree.model.FruitItem;

/**
 * Fruit item; its phonic resource is the us_2_rr file, unlike the us_1 files of the others.
 */
final class OrangeItem extends FruitItem {
    final MainActivity activity;

    /**
     * Orange is the nineteenth construction in buildItems, so its id is 18 when each earlier item
     * takes one id, equal to its index in MainActivity.items.
     */
    OrangeItem(MainActivity activity) {
        this.activity = activity;
        // Takes currentPage and advances it, so the id reflects construction order.
        this.id = activity.currentPage++;
        this.name = "Orange";
        this.subtitle = "";
        this.description = "";
        this.displayName = "Orange";
        this.imageRes = R.drawable.ic_fruit_orange;
        this.soundRes = R.raw.sound_bee;
        this.phonicRes = R.raw.phonic_orange__us_2_rr;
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
        this.shadowImageRes = R.drawable.ic_fruit_trans_shadow_orange;
        this.transImageRes = R.drawable.ic_fruit_trans_orange;
    }
}
