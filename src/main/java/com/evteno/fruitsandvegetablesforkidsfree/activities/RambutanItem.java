/*
 * Fills one fruit entry, taking its id from the activity's running counter and setting a name, the
 * shared bee sound, a phonic clip, three drawables and the "Fruit" category.
 */
package com.evteno.fruitsandvegetablesforkidsfree.activities;

import com.evteno.fruitsandvegetablesforkidsfree.R;
import com.evteno.fruitsandvegetablesforkidsfree.model.FruitItem;

/**
 * Fruit item built in place with empty labels, subtitle and description.
 */
final class RambutanItem extends FruitItem {
    /**
     * Held so the counter can be read during construction; nothing else in the class uses it.
     */
    final MainActivity activity;

    RambutanItem(MainActivity activity) {
        this.activity = activity;
        // Post-increment: a counter of 16 gives Rambutan id 16 and leaves 17.
        this.id = activity.currentPage++;
        this.name = "Rambutan";
        this.subtitle = "";
        this.description = "";
        this.displayName = "Rambutan";
        this.imageRes = R.drawable.ic_fruit_rambutan;
        this.soundRes = R.raw.sound_bee;
        this.phonicRes = R.raw.phonic_rambutan__us_1;
        this.languageName = "";
        this.translatedName = "";
        this.secondLanguageName = "";
        this.secondTranslatedName = "";
        this.extraText = "";
        // The same 0, 1, 2 level values appear in every item entry here.
        this.calorieLevel = 0;
        this.sweetLevel = 1;
        this.nutritionType = 2;
        this.category = "Fruit";
        this.type = "Fruit";
        // Shadow and transparent drawables are separate resources named after the fruit.
        this.shadowImageRes = R.drawable.ic_fruit_trans_shadow_rambutan;
        this.transImageRes = R.drawable.ic_fruit_trans_rambutan;
    }
}
