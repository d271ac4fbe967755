/*
 * Fills one plant entry: its id is the next value of MainActivity.currentPage, and every other
 * field is a constant name, sound, phonic clip or drawable.
 */
package com.evteno.fruitsandvegetablesforkidsfree.activities;

import com.evteno.fruitsandvegetablesforkidsfree.R;
import com.evteno.fruitsandvegetablesforkidsfree.model.FruitItem;

final class TreeItem extends FruitItem {
    /**
     * Used only during construction to reach currentPage.
     */
    final MainActivity mainActivity;

    TreeItem(MainActivity mainActivity) {
        super();
        this.mainActivity = mainActivity;
        // Post-increment assigns the current page counter, then moves it on. With currentPage at
        // 8, Tree gets 8 and the counter becomes 9.
        id = mainActivity.currentPage++;
        name = "Tree";
        subtitle = "";
        description = "";
        displayName = "Tree";
        imageRes = R.drawable.ic_plant_tree;
        soundRes = R.raw.sound_bee;
        phonicRes = R.raw.phonic_tree__us_1;
        languageName = "";
        translatedName = "";
        secondLanguageName = "";
        secondTranslatedName = "";
        extraText = "";
        calorieLevel = 0;
        sweetLevel = 1;
        nutritionType = 2;
        // Category and type are both "Plant", matching the plant category tile's key.
        category = "Plant";
        type = "Plant";
        shadowImageRes = R.drawable.ic_plant_trans_shadow_tree;
        transImageRes = R.drawable.ic_plant_trans_tree;
    }
}
