/*
 * Describes the Banana card as a FruitItem set up completely by its constructor. The id is taken
 * from MainActivity's currentPage, which every item constructor advances by one, so the value
 * depends on how many items MainActivity built before this one.
 */
package com.evteno.fruitsandvegetablesforkidsfree.activities;

import com.evteno.fruitsandvegetablesforkidsfree.R;
import com.evteno.fruitsandvegetablesforkidsfree.model.FruitItem;

/**
 * Fruit item built in place; options stay 0, 1 and 2 as for every item.
 */
final class BananaItem extends FruitItem {
    final MainActivity activity;

    BananaItem(MainActivity activity) {
        this.activity = activity;
        // Post-increment: the id is the counter's value before this item, and the counter grows by
        // one.
        this.id = activity.currentPage++;
        this.name = "Banana";
        this.subtitle = "";
        this.description = "";
        this.displayName = "Banana";
        this.imageRes = R.drawable.ic_fruit_banana;
        this.soundRes = R.raw.sound_bee;
        this.phonicRes = R.raw.phonic_banana__us_1;
        this.languageName = "";
        this.translatedName = "";
        this.secondLanguageName = "";
        this.secondTranslatedName = "";
        this.extraText = "";
        // The three levels are 0, 1 and 2 in every item class here, so they do not tell items
        // apart.
        this.calorieLevel = 0;
        this.sweetLevel = 1;
        this.nutritionType = 2;
        this.category = "Fruit";
        this.type = "Fruit";
        this.shadowImageRes = R.drawable.ic_fruit_trans_shadow_banana;
        this.transImageRes = R.drawable.ic_fruit_trans_banana;
    }
}
