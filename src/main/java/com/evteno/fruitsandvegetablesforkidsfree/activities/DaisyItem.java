/*
 * Describes the Daisy card as a FruitItem whose fields are all fixed in its constructor. The id is
 * taken from the currentPage counter of the given MainActivity, which every item constructor
 * advances, so it depends on construction order.
 */
package com.evteno.fruitsandvegetablesforkidsfree.activities;

import com.evteno.fruitsandvegetablesforkidsfree.R;
import com.evteno.fruitsandvegetablesforkidsfree.model.FruitItem;

final class DaisyItem extends FruitItem {
    final MainActivity mainActivity;

    DaisyItem(MainActivity mainActivity) {
        super();
        this.mainActivity = mainActivity;
        // id is the counter value before the increment. Building this class twice gives the same
        // flower two different ids.
        id = mainActivity.currentPage++;
        name = "Daisy";
        subtitle = "";
        description = "";
        displayName = "Daisy";
        imageRes = R.drawable.ic_flower_daisy;
        soundRes = R.raw.sound_bee;
        phonicRes = R.raw.phonic_daisy__us_1;
        // The unused text fields are set to empty strings, not null.
        languageName = "";
        translatedName = "";
        secondLanguageName = "";
        secondTranslatedName = "";
        extraText = "";
        // The levels 0, 1 and 2 are identical across all item classes here.
        calorieLevel = 0;
        sweetLevel = 1;
        nutritionType = 2;
        category = "Flower";
        type = "Flower";
        shadowImageRes = R.drawable.ic_flower_trans_shadow_daisy;
        transImageRes = R.drawable.ic_flower_trans_daisy;
    }
}
