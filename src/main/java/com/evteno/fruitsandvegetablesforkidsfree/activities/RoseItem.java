/*
 * Fills one flower entry with an id from the activity's shared counter and fixed names, sounds,
 * drawables and the "Flower" category.
 */
package com.evteno.fruitsandvegetablesforkidsfree.activities;

import com.evteno.fruitsandvegetablesforkidsfree.R;
import com.evteno.fruitsandvegetablesforkidsfree.model.FruitItem;

final class RoseItem extends FruitItem {
    /**
     * Held only so the constructor can take an id from currentPage.
     */
    final MainActivity mainActivity;

    RoseItem(MainActivity mainActivity) {
        super();
        this.mainActivity = mainActivity;
        // Construction order sets the id, so moving this constructor call relative to the others
        // changes Rose's id.
        id = mainActivity.currentPage++;
        name = "Rose";
        subtitle = "";
        description = "";
        displayName = "Rose";
        imageRes = R.drawable.ic_flower_rose;
        soundRes = R.raw.sound_bee;
        // The phonic clip is the us_2 recording, where most items use us_1.
        phonicRes = R.raw.phonic_rose__us_2;
        languageName = "";
        translatedName = "";
        secondLanguageName = "";
        secondTranslatedName = "";
        extraText = "";
        // Level values 0, 1, 2 match every other item entry in this set.
        calorieLevel = 0;
        sweetLevel = 1;
        nutritionType = 2;
        category = "Flower";
        type = "Flower";
        // Drawables follow the ic_flower_trans naming used by the other flowers.
        shadowImageRes = R.drawable.ic_flower_trans_shadow_rose;
        transImageRes = R.drawable.ic_flower_trans_rose;
    }
}
