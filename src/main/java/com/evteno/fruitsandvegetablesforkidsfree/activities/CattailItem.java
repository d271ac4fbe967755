/*
 * Describes the Cattail card as a FruitItem whose constructor assigns fixed strings, resource ids
 * and levels. Its id comes from the currentPage counter of the MainActivity passed in, which all
 * item constructors advance, tying the id to construction order.
 */
package com.evteno.fruitsandvegetablesforkidsfree.activities;

import com.evteno.fruitsandvegetablesforkidsfree.R;
import com.evteno.fruitsandvegetablesforkidsfree.model.FruitItem;

/**
 * Plant item; Plant matches the key of the Plant category tile.
 */
final class CattailItem extends FruitItem {
    final MainActivity activity;

    CattailItem(MainActivity activity) {
        this.activity = activity;
        // Post-increment: with currentPage at 5, Cattail gets 5 and the counter moves to 6.
        this.id = activity.currentPage++;
        this.name = "Cattail";
        this.subtitle = "";
        this.description = "";
        this.displayName = "Cattail";
        this.imageRes = R.drawable.ic_plant_cattail;
        this.soundRes = R.raw.sound_bee;
        this.phonicRes = R.raw.phonic_cattail__us_1;
        this.languageName = "";
        this.translatedName = "";
        this.secondLanguageName = "";
        this.secondTranslatedName = "";
        this.extraText = "";
        this.calorieLevel = 0;
        // As in every item class here, the levels are 0, 1 and 2 and do not distinguish Cattail.
        this.sweetLevel = 1;
        this.nutritionType = 2;
        this.category = "Plant";
        this.type = "Plant";
        this.shadowImageRes = R.drawable.ic_plant_trans_shadow_cattail;
        this.transImageRes = R.drawable.ic_plant_trans_cattail;
    }
}
