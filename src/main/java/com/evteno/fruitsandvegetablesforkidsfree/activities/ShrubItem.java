/*
 * Fills one plant entry with an id from MainActivity.currentPage and fixed names, the bee sound, a
 * phonic clip, three drawables and the "Plant" category.
 */
package com.evteno.fruitsandvegetablesforkidsfree.activities;

import com.evteno.fruitsandvegetablesforkidsfree.R;
import com.evteno.fruitsandvegetablesforkidsfree.model.FruitItem;

final class ShrubItem extends FruitItem {
    /**
     * Used only in the constructor to take the next counter value.
     */
    final MainActivity mainActivity;

    ShrubItem(MainActivity mainActivity) {
        super();
        this.mainActivity = mainActivity;
        // Takes the next id from the activity's shared counter. Reordering item constructions
        // renumbers Shrub and every item after it.
        id = mainActivity.currentPage++;
        name = "Shrub";
        subtitle = "";
        description = "";
        displayName = "Shrub";
        imageRes = R.drawable.ic_plant_shrub;
        // The same bee clip is used by every item entry here.
        soundRes = R.raw.sound_bee;
        phonicRes = R.raw.phonic_shrub__us_1;
        languageName = "";
        translatedName = "";
        secondLanguageName = "";
        secondTranslatedName = "";
        extraText = "";
        // Level values 0, 1, 2 are identical across all item entries in this set.
        calorieLevel = 0;
        sweetLevel = 1;
        nutritionType = 2;
        // category and type are set to the same string.
        category = "Plant";
        type = "Plant";
        shadowImageRes = R.drawable.ic_plant_trans_shadow_shrub;
        transImageRes = R.drawable.ic_plant_trans_shrub;
    }
}
