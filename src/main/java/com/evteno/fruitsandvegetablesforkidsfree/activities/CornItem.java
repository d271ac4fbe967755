/*
 * Describes the Corn card as a FruitItem whose constructor fills every field with fixed values. It
 * draws its id from the currentPage counter shared by all items built from the same MainActivity,
 * so the id follows construction order.
 */
package com.evteno.fruitsandvegetablesforkidsfree.activities;

import com.evteno.fruitsandvegetablesforkidsfree.R;
import com.evteno.fruitsandvegetablesforkidsfree.model.FruitItem;

/**
 * Plant item; its category matches the Plant category tile key.
 */
final class CornItem extends FruitItem {
    final MainActivity activity;

    CornItem(MainActivity activity) {
        this.activity = activity;
        // Post-increment: with currentPage at 6, Corn gets 6 and the counter moves to 7.
        this.id = activity.currentPage++;
        this.name = "Corn";
        this.subtitle = "";
        this.description = "";
        this.displayName = "Corn";
        this.imageRes = R.drawable.ic_plant_corn;
        this.soundRes = R.raw.sound_bee;
        this.phonicRes = R.raw.phonic_corn__us_1;
        this.languageName = "";
        this.translatedName = "";
        this.secondLanguageName = "";
        this.secondTranslatedName = "";
        this.extraText = "";
        this.calorieLevel = 0;
        this.sweetLevel = 1;
        this.nutritionType = 2;
        // category and type are both "Plant", the same string the other plant items use.
        this.category = "Plant";
        this.type = "Plant";
        this.shadowImageRes = R.drawable.ic_plant_trans_shadow_corn;
        this.transImageRes = R.drawable.ic_plant_trans_corn;
    }
}
