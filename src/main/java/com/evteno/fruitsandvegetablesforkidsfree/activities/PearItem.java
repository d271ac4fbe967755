/*
 * Describes the Pear entry of the item list. The constructor assigns its names, picture, phonic,
 * shadow and transparent drawables and Fruit category, and numbers it from the currentPage counter
 * that buildItems resets before building.
 */
package com.evteno.fruitsandvegetablesforkidsfree.activities;

import com.evteno.fruitsandvegetablesforkidsfree.R;
import com.evteno.fruitsandvegetablesforkidsfree.model.FruitItem;

/**
 * Fruit item built in place; like its siblings, it shares sound_bee as the sound resource.
 */
final class PearItem extends FruitItem {
    final MainActivity activity;

    /**
     * Pear is the tenth construction in buildItems, so its id is 9 when every earlier item takes
     * one id, matching its index in MainActivity.items.
     */
    PearItem(MainActivity activity) {
        this.activity = activity;
        // Takes currentPage and advances it; moving this construction changes this and every later
        // id.
        this.id = activity.currentPage++;
        this.name = "Pear";
        this.subtitle = "";
        this.description = "";
        this.displayName = "Pear";
        this.imageRes = R.drawable.ic_fruit_pear;
        this.soundRes = R.raw.sound_bee;
        this.phonicRes = R.raw.phonic_pear__us_1;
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
        this.shadowImageRes = R.drawable.ic_fruit_trans_shadow_pear;
        this.transImageRes = R.drawable.ic_fruit_trans_pear;
    }
}
