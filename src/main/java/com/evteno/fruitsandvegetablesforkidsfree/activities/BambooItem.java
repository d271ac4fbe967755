/*
 * Describes the Bamboo card as a FruitItem whose constructor sets every field to a fixed value.
 * The id is drawn from the currentPage counter on the MainActivity passed in, which all item
 * constructors share and advance, so ids follow the order MainActivity builds items in.
 */
package com.evteno.fruitsandvegetablesforkidsfree.activities;

import com.evteno.fruitsandvegetablesforkidsfree.R;
import com.evteno.fruitsandvegetablesforkidsfree.model.FruitItem;

/**
 * Plant item built in place. Its id comes from the activity's running page counter.
 */
final class BambooItem extends FruitItem {
    final MainActivity activity;

    BambooItem(MainActivity activity) {
        this.activity = activity;
        // Takes currentPage, then advances it, so ids follow construction order: at 4, this item
        // gets 4 and leaves 5.
        this.id = activity.currentPage++;
        this.name = "Bamboo";
        this.subtitle = "";
        this.description = "";
        this.displayName = "Bamboo";
        // Plant items use ic_plant_ drawables for the image, shadow and trans resources, while
        // fruit items use ic_fruit_.
        this.imageRes = R.drawable.ic_plant_bamboo;
        this.soundRes = R.raw.sound_bee;
        this.phonicRes = R.raw.phonic_bamboo__us_1;
        this.languageName = "";
        this.translatedName = "";
        this.secondLanguageName = "";
        this.secondTranslatedName = "";
        this.extraText = "";
        this.calorieLevel = 0;
        this.sweetLevel = 1;
        this.nutritionType = 2;
        this.category = "Plant";
        this.type = "Plant";
        this.shadowImageRes = R.drawable.ic_plant_trans_shadow_bamboo;
        this.transImageRes = R.drawable.ic_plant_trans_bamboo;
    }
}
