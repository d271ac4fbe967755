/*
 * Describes the Apple card as a FruitItem built from the MainActivity it receives. The constructor
 * gives every field a fixed value and takes its id from the activity's shared currentPage counter,
 * so the id depends on where MainActivity builds this item among the others.
 */
package com.evteno.fruitsandvegetablesforkidsfree.activities;

import com.evteno.fruitsandvegetablesforkidsfree.R;
import com.evteno.fruitsandvegetablesforkidsfree.model.FruitItem;

/**
 * Fruit item; category and categoryLabel are both set to Fruit.
 */
final class AppleItem extends FruitItem {
    final MainActivity activity;

    AppleItem(MainActivity activity) {
        this.activity = activity;
        // Post-increment: if currentPage is 2 here, Apple gets 2 and currentPage becomes 3.
        this.id = activity.currentPage++;
        this.name = "Apple";
        this.subtitle = "";
        this.description = "";
        this.displayName = "Apple";
        this.imageRes = R.drawable.ic_fruit_apple;
        // soundRes is sound_bee for every item class here; phonicRes is the resource that differs
        // per item.
        this.soundRes = R.raw.sound_bee;
        this.phonicRes = R.raw.phonic_apple__us_1;
        this.languageName = "";
        this.translatedName = "";
        this.secondLanguageName = "";
        this.secondTranslatedName = "";
        this.extraText = "";
        this.calorieLevel = 0;
        this.sweetLevel = 1;
        this.nutritionType = 2;
        this.category = "Fruit";
        this.type = "Fruit";
        this.shadowImageRes = R.drawable.ic_fruit_trans_shadow_apple;
        this.transImageRes = R.drawable.ic_fruit_trans_apple;
    }
}
