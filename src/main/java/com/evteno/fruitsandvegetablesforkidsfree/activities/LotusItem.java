/*
 * Describes the Lotus flower entry. The constructor stores its names, picture, phonic, shadow and
 * transparent drawables and Flower category in the FruitItem fields, and takes the next number
 * from MainActivity.currentPage.
 */
package com.evteno.fruitsandvegetablesforkidsfree.activities;

import com.evteno.fruitsandvegetablesforkidsfree.R;
import com.evteno.fruitsandvegetablesforkidsfree.model.FruitItem;

final class LotusItem extends FruitItem {
    final MainActivity mainActivity;

    /**
     * buildItems constructs Lotus right after Lily, so its id is one above Lily's: 31 when every
     * earlier constructor takes one id.
     */
    LotusItem(MainActivity mainActivity) {
        super();
        this.mainActivity = mainActivity;
        // Reads currentPage and then bumps it, so an item built right after this one gets the next
        // id up.
        id = mainActivity.currentPage++;
        name = "Lotus";
        subtitle = "";
        description = "";
        displayName = "Lotus";
        imageRes = R.drawable.ic_flower_lotus;
        soundRes = R.raw.sound_bee;
        phonicRes = R.raw.phonic_lotus__us_1;
        languageName = "";
        translatedName = "";
        secondLanguageName = "";
        secondTranslatedName = "";
        extraText = "";
        // Same levels as every other Flower entry: calorie 0, sweet 1, nutrition type 2.
        calorieLevel = 0;
        sweetLevel = 1;
        nutritionType = 2;
        category = "Flower";
        type = "Flower";
        shadowImageRes = R.drawable.ic_flower_trans_shadow_lotus;
        transImageRes = R.drawable.ic_flower_trans_lotus;
    }
}
