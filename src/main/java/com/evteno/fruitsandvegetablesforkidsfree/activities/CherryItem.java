/*
 * Describes the Cherry card as a FruitItem populated entirely in its constructor. The id is taken
 * from MainActivity's currentPage counter, which every item constructor increments, so it depends
 * on the position of this construction among the others.
 */
package com.evteno.fruitsandvegetablesforkidsfree.activities;

import com.evteno.fruitsandvegetablesforkidsfree.R;
import com.evteno.fruitsandvegetablesforkidsfree.model.FruitItem;

/**
 * Fruit item built in place with empty subtitle and description.
 */
final class CherryItem extends FruitItem {
    final MainActivity activity;

    CherryItem(MainActivity activity) {
        this.activity = activity;
        // Post-increment: a counter of 10 gives Cherry id 10 and leaves 11 for the next item.
        this.id = activity.currentPage++;
        this.name = "Cherry";
        this.subtitle = "";
        this.description = "";
        this.displayName = "Cherry";
        this.imageRes = R.drawable.ic_fruit_cherry;
        this.soundRes = R.raw.sound_bee;
        this.phonicRes = R.raw.phonic_cherry__us_1;
        this.languageName = "";
        this.translatedName = "";
        this.secondLanguageName = "";
        this.secondTranslatedName = "";
        this.extraText = "";
        this.calorieLevel = 0;
        this.sweetLevel = 1;
        this.nutritionType = 2;
        // category and type are both "Fruit", matching the category set by FruitCategoryItem.
        this.category = "Fruit";
        this.type = "Fruit";
        this.shadowImageRes = R.drawable.ic_fruit_trans_shadow_cherry;
        this.transImageRes = R.drawable.ic_fruit_trans_cherry;
    }
}
