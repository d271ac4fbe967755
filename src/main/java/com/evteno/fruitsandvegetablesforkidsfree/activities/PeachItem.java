/*
 * Describes the Peach entry of the item list. The constructor stores its names, picture, phonic,
 * shadow and transparent drawables and the Fruit category and type, and takes its id from
 * MainActivity.currentPage.
 */
package com.evteno.fruitsandvegetablesforkidsfree.activities;

import com.evteno.fruitsandvegetablesforkidsfree.R;
import com.evteno.fruitsandvegetablesforkidsfree.model.FruitItem;

/**
 * Fruit item built in place; category and categoryLabel both read Fruit.
 */
final class PeachItem extends FruitItem {
    final MainActivity activity;

    /**
     * Peach is the sixteenth construction in buildItems after currentPage is set to 0, so its id
     * is 15 when each earlier item takes one id.
     */
    PeachItem(MainActivity activity) {
        this.activity = activity;
        // Post-increment: with currentPage at 12, Peach gets 12 and leaves 13.
        this.id = activity.currentPage++;
        this.name = "Peach";
        this.subtitle = "";
        this.description = "";
        this.displayName = "Peach";
        this.imageRes = R.drawable.ic_fruit_peach;
        this.soundRes = R.raw.sound_bee;
        this.phonicRes = R.raw.phonic_peach__us_1;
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
        this.shadowImageRes = R.drawable.ic_fruit_trans_shadow_peach;
        this.transImageRes = R.drawable.ic_fruit_trans_peach;
    }
}
