/*
 * Fills one plant entry, taking its id from MainActivity.currentPage and setting constant names,
 * sounds, drawables and "Plant" as category and type.
 */
package com.evteno.fruitsandvegetablesforkidsfree.activities;

import com.evteno.fruitsandvegetablesforkidsfree.R;
import com.evteno.fruitsandvegetablesforkidsfree.model.FruitItem;

final class ThistleItem extends FruitItem {
    /**
     * Used only by the constructor, to reach the shared counter.
     */
    final MainActivity mainActivity;

    ThistleItem(MainActivity mainActivity) {
        super();
        this.mainActivity = mainActivity;
        id = mainActivity.currentPage++;
        // Thistle's id is the counter value at construction. The counter then advances, so the
        // next item gets Thistle's id plus one.
        name = "Thistle";
        subtitle = "";
        description = "";
        displayName = "Thistle";
        imageRes = R.drawable.ic_plant_thistle;
        soundRes = R.raw.sound_bee;
        // Phonic clip follows the usual name, two underscores, then us_1 pattern.
        phonicRes = R.raw.phonic_thistle__us_1;
        languageName = "";
        translatedName = "";
        secondLanguageName = "";
        secondTranslatedName = "";
        extraText = "";
        calorieLevel = 0;
        sweetLevel = 1;
        nutritionType = 2;
        // Category and type are both "Plant", as in the other plant entries.
        category = "Plant";
        type = "Plant";
        shadowImageRes = R.drawable.ic_plant_trans_shadow_thistle;
        transImageRes = R.drawable.ic_plant_trans_thistle;
    }
}
