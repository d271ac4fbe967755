/*
 * Fills one flower entry: an id from MainActivity.currentPage, then constant names, the shared bee
 * sound, a phonic clip and three drawables.
 */
package com.evteno.fruitsandvegetablesforkidsfree.activities;

import com.evteno.fruitsandvegetablesforkidsfree.R;
import com.evteno.fruitsandvegetablesforkidsfree.model.FruitItem;

final class SunflowerItem extends FruitItem {
    /**
     * Used only in the constructor to read and advance currentPage.
     */
    final MainActivity mainActivity;

    SunflowerItem(MainActivity mainActivity) {
        super();
        this.mainActivity = mainActivity;
        // id gets currentPage's old value and the counter goes up by one. With the counter at 20,
        // Sunflower is 20 and the counter becomes 21.
        id = mainActivity.currentPage++;
        name = "Sunflower";
        subtitle = "";
        description = "";
        displayName = "Sunflower";
        imageRes = R.drawable.ic_flower_sunflower;
        soundRes = R.raw.sound_bee;
        // Follows the usual phonic naming of name, two underscores, then us_1.
        phonicRes = R.raw.phonic_sunflower__us_1;
        languageName = "";
        translatedName = "";
        secondLanguageName = "";
        secondTranslatedName = "";
        // Level values are 0, 1, 2 here, as in every item entry shown.
        extraText = "";
        calorieLevel = 0;
        sweetLevel = 1;
        nutritionType = 2;
        // category and type match, as in the other entries.
        category = "Flower";
        type = "Flower";
        shadowImageRes = R.drawable.ic_flower_trans_shadow_sunflower;
        transImageRes = R.drawable.ic_flower_trans_sunflower;
    }
}
