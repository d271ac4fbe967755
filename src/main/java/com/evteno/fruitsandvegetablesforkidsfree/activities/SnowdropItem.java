/*
 * Fills one flower entry: the id comes from the activity's running counter, and the remaining
 * fields are constant text, sound and drawable resources with "Flower" as category and type.
 */
package com.evteno.fruitsandvegetablesforkidsfree.activities;

import com.evteno.fruitsandvegetablesforkidsfree.R;
import com.evteno.fruitsandvegetablesforkidsfree.model.FruitItem;

final class SnowdropItem extends FruitItem {
    /**
     * Kept only so the constructor can reach currentPage.
     */
    final MainActivity mainActivity;

    SnowdropItem(MainActivity mainActivity) {
        super();
        this.mainActivity = mainActivity;
        // Takes the next value of the shared page counter. Ids stay unique only while nothing else
        // writes currentPage between constructions.
        id = mainActivity.currentPage++;
        name = "Snowdrop";
        subtitle = "";
        description = "";
        displayName = "Snowdrop";
        imageRes = R.drawable.ic_flower_snowdrop;
        // The bee sound is reused here, as for every item shown, rather than a flower-specific
        // clip.
        soundRes = R.raw.sound_bee;
        phonicRes = R.raw.phonic_snowdrop__us_1;
        languageName = "";
        translatedName = "";
        secondLanguageName = "";
        secondTranslatedName = "";
        extraText = "";
        // These three values, 0, 1 and 2, are the same in every item entry shown.
        calorieLevel = 0;
        sweetLevel = 1;
        nutritionType = 2;
        category = "Flower";
        type = "Flower";
        // Shadow and transparent drawables follow the ic_flower_trans naming of the other flowers.
        shadowImageRes = R.drawable.ic_flower_trans_shadow_snowdrop;
        transImageRes = R.drawable.ic_flower_trans_snowdrop;
    }
}
