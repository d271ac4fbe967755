/*
 * Describes the Crocus card as a FruitItem whose constructor sets all fields to fixed values. The
 * id comes from MainActivity's shared currentPage counter, and the category and type place it with
 * the other "Flower" items.
 */
package com.evteno.fruitsandvegetablesforkidsfree.activities;

import com.evteno.fruitsandvegetablesforkidsfree.R;
import com.evteno.fruitsandvegetablesforkidsfree.model.FruitItem;

final class CrocusItem extends FruitItem {
    final MainActivity mainActivity;

    CrocusItem(MainActivity mainActivity) {
        super();
        this.mainActivity = mainActivity;
        // Each construction uses up one value of mainActivity.currentPage, so adding or reordering
        // item constructions shifts the id of every later item.
        id = mainActivity.currentPage++;
        name = "Crocus";
        subtitle = "";
        description = "";
        displayName = "Crocus";
        imageRes = R.drawable.ic_flower_crocus;
        soundRes = R.raw.sound_bee;
        // soundRes is the shared sound_bee resource; phonicRes is the Crocus-specific audio.
        phonicRes = R.raw.phonic_crocus__us_1;
        languageName = "";
        translatedName = "";
        secondLanguageName = "";
        secondTranslatedName = "";
        extraText = "";
        calorieLevel = 0;
        sweetLevel = 1;
        nutritionType = 2;
        // category and type always hold the same string.
        category = "Flower";
        type = "Flower";
        shadowImageRes = R.drawable.ic_flower_trans_shadow_crocus;
        transImageRes = R.drawable.ic_flower_trans_crocus;
    }
}
