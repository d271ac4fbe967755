/*
 * Describes the Lily flower entry. The constructor copies fixed names, a picture, a phonic and
 * shadow and transparent drawables into the FruitItem fields, and numbers the entry from
 * MainActivity's currentPage counter.
 */
package com.evteno.fruitsandvegetablesforkidsfree.activities;

import com.evteno.fruitsandvegetablesforkidsfree.R;
import com.evteno.fruitsandvegetablesforkidsfree.model.FruitItem;

final class LilyItem extends FruitItem {
    final MainActivity mainActivity;

    /**
     * Lily is the thirty-first construction in buildItems after currentPage is set to 0, so its id
     * is 30 when each earlier item takes exactly one id.
     */
    LilyItem(MainActivity mainActivity) {
        super();
        this.mainActivity = mainActivity;
        // Ids come from a counter shared by every item class, so this value depends on how many
        // items were built first.
        id = mainActivity.currentPage++;
        name = "Lily";
        subtitle = "";
        description = "";
        displayName = "Lily";
        imageRes = R.drawable.ic_flower_lily;
        // Every item shown uses the same bee sound.
        soundRes = R.raw.sound_bee;
        phonicRes = R.raw.phonic_lily__us_1;
        languageName = "";
        translatedName = "";
        secondLanguageName = "";
        secondTranslatedName = "";
        extraText = "";
        calorieLevel = 0;
        sweetLevel = 1;
        nutritionType = 2;
        category = "Flower";
        type = "Flower";
        shadowImageRes = R.drawable.ic_flower_trans_shadow_lily;
        transImageRes = R.drawable.ic_flower_trans_lily;
    }
}
