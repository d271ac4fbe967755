/*
 * Describes the Palm entry, filed under Plant. The constructor copies its names, palm tree
 * picture, phonic, and shadow and transparent drawables into the FruitItem fields, and takes its
 * id from MainActivity's shared currentPage counter.
 */
package com.evteno.fruitsandvegetablesforkidsfree.activities;

import com.evteno.fruitsandvegetablesforkidsfree.R;
import com.evteno.fruitsandvegetablesforkidsfree.model.FruitItem;

final class PalmItem extends FruitItem {
    final MainActivity mainActivity;

    /**
     * In buildItems Palm is the fourth construction after currentPage is set to 0, so its actual
     * id is 3 when the three before it each take one id.
     */
    PalmItem(MainActivity mainActivity) {
        super();
        this.mainActivity = mainActivity;
        // Post-increment: id takes the shared counter's current value and the counter then moves
        // on, so ids follow construction order. With currentPage at 5, Palm gets 5 and the next
        // item gets 6.
        id = mainActivity.currentPage++;
        name = "Palm";
        subtitle = "";
        description = "";
        displayName = "Palm";
        imageRes = R.drawable.ic_plant_palm_tree;
        soundRes = R.raw.sound_bee;
        phonicRes = R.raw.phonic_palm__us_1_rr;
        languageName = "";
        translatedName = "";
        secondLanguageName = "";
        secondTranslatedName = "";
        extraText = "";
        calorieLevel = 0;
        sweetLevel = 1;
        nutritionType = 2;
        category = "Plant";
        type = "Plant";
        shadowImageRes = R.drawable.ic_plant_trans_shadow_palm_tree;
        transImageRes = R.drawable.ic_plant_trans_palm_tree;
    }
}
