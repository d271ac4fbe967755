/*
 * Describes the Papaya entry of the item list. The constructor fills the FruitItem fields with
 * names, picture, phonic, shadow and transparent drawables and the Fruit category, and draws its
 * id from MainActivity.currentPage.
 */
package com.evteno.fruitsandvegetablesforkidsfree.activities;

import com.evteno.fruitsandvegetablesforkidsfree.R;
import com.evteno.fruitsandvegetablesforkidsfree.model.FruitItem;

/**
 * Fruit item built in place; options are the fixed 0, 1 and 2.
 */
final class PapayaItem extends FruitItem {
    final MainActivity activity;

    /**
     * Papaya is the eighteenth construction in buildItems after the reset to 0, so it gets id 17
     * when each earlier item takes one id.
     */
    PapayaItem(MainActivity activity) {
        this.activity = activity;
        // Post-increment: at 14, Papaya gets 14 and the counter becomes 15.
        this.id = activity.currentPage++;
        this.name = "Papaya";
        this.subtitle = "";
        this.description = "";
        this.displayName = "Papaya";
        this.imageRes = R.drawable.ic_fruit_papaya;
        this.soundRes = R.raw.sound_bee;
        this.phonicRes = R.raw.phonic_papaya__us_1;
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
        this.shadowImageRes = R.drawable.ic_fruit_trans_shadow_papaya;
        this.transImageRes = R.drawable.ic_fruit_trans_papaya;
    }
}
