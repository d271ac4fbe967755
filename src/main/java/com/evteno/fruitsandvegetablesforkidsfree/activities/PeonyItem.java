/*
 * Describes the Peony flower entry. The constructor copies its names, picture, phonic, shadow and
 * transparent drawables and Flower category into the FruitItem fields, and takes its id from
 * MainActivity's currentPage counter.
 */
package com.evteno.fruitsandvegetablesforkidsfree.activities;

import com.evteno.fruitsandvegetablesforkidsfree.R;
import com.evteno.fruitsandvegetablesforkidsfree.model.FruitItem;

final class PeonyItem extends FruitItem {
    final MainActivity mainActivity;

    /**
     * Peony is the thirty-fourth construction in buildItems after currentPage is set to 0, so its
     * id is 33 when each earlier item takes exactly one id.
     */
    PeonyItem(MainActivity mainActivity) {
        super();
        this.mainActivity = mainActivity;
        // The id is the counter value before the increment. A counter at 12 gives Peony 12 and
        // leaves 13 for the next item.
        id = mainActivity.currentPage++;
        name = "Peony";
        subtitle = "";
        description = "";
        displayName = "Peony";
        imageRes = R.drawable.ic_flower_peony;
        soundRes = R.raw.sound_bee;
        phonicRes = R.raw.phonic_peony__us_1;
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
        // Shadow and transparent icons use the _1 drawable variants, unlike the plain icon above.
        shadowImageRes = R.drawable.ic_flower_trans_shadow_peony_1;
        transImageRes = R.drawable.ic_flower_trans_peony_1;
    }
}
