/*
 * Fills one flower entry whose id comes from the activity's running counter, with a two-word name,
 * the bee sound, its phonic clip and three drawables.
 */
package com.evteno.fruitsandvegetablesforkidsfree.activities;

import com.evteno.fruitsandvegetablesforkidsfree.R;
import com.evteno.fruitsandvegetablesforkidsfree.model.FruitItem;

final class WaterLilyItem extends FruitItem {
    /**
     * Held only so the constructor can take an id from currentPage.
     */
    final MainActivity mainActivity;

    WaterLilyItem(MainActivity mainActivity) {
        super();
        this.mainActivity = mainActivity;
        // The id is drawn before any other field is set; with currentPage at 3, this entry gets 3
        // and leaves 4.
        id = mainActivity.currentPage++;
        // name and displayName contain a space. The drawables below spell it "waterlily" with no
        // separator.
        name = "Water lily";
        subtitle = "";
        description = "";
        displayName = "Water lily";
        imageRes = R.drawable.ic_flower_waterlily;
        soundRes = R.raw.sound_bee;
        // The phonic resource name follows a different pattern (_1_us_3) from the other items.
        phonicRes = R.raw.phonic_water_lily_1_us_3;
        languageName = "";
        translatedName = "";
        secondLanguageName = "";
        secondTranslatedName = "";
        extraText = "";
        calorieLevel = 0;
        sweetLevel = 1;
        // These are the same 0, 1, 2 level values as in every other item entry.
        nutritionType = 2;
        category = "Flower";
        type = "Flower";
        shadowImageRes = R.drawable.ic_flower_trans_shadow_waterlily;
        transImageRes = R.drawable.ic_flower_trans_waterlily;
    }
}
