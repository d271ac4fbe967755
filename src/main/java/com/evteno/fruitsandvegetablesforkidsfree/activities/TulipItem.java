/*
 * Fills one flower entry with an id taken from the activity's running counter and constant names,
 * the bee sound, a phonic clip and three drawables.
 */
package com.evteno.fruitsandvegetablesforkidsfree.activities;

import com.evteno.fruitsandvegetablesforkidsfree.R;
import com.evteno.fruitsandvegetablesforkidsfree.model.FruitItem;

final class TulipItem extends FruitItem {
    /**
     * Kept so the constructor can read and advance the counter.
     */
    final MainActivity mainActivity;

    TulipItem(MainActivity mainActivity) {
        super();
        this.mainActivity = mainActivity;
        // The counter is read and then advanced, so each Tulip instance built consumes one id,
        // even when it repeats.
        id = mainActivity.currentPage++;
        name = "Tulip";
        subtitle = "";
        description = "";
        displayName = "Tulip";
        imageRes = R.drawable.ic_flower_tulip;
        soundRes = R.raw.sound_bee;
        // Phonic clip uses the standard us_1 naming.
        phonicRes = R.raw.phonic_tulip__us_1;
        languageName = "";
        translatedName = "";
        secondLanguageName = "";
        secondTranslatedName = "";
        extraText = "";
        calorieLevel = 0;
        sweetLevel = 1;
        nutritionType = 2;
        // Uses the same category string as FlowerCategoryItem's entry.
        category = "Flower";
        type = "Flower";
        // Both drawables follow the ic_flower_trans naming of the other flowers.
        shadowImageRes = R.drawable.ic_flower_trans_shadow_tulip;
        transImageRes = R.drawable.ic_flower_trans_tulip;
    }
}
