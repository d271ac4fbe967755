/*
 * Fills one fruit entry with fixed names, the bee sound, a phonic clip, three drawables and
 * "Fruit" as both category and type.
 */
package com.evteno.fruitsandvegetablesforkidsfree.activities;

import com.evteno.fruitsandvegetablesforkidsfree.R;
import com.evteno.fruitsandvegetablesforkidsfree.model.FruitItem;

/**
 * Fruit item; id is taken from the running page counter, so its place in construction order sets
 * it.
 */
final class StrawberryItem extends FruitItem {
    /**
     * Held for the constructor's use of the counter; no other member reads it.
     */
    final MainActivity activity;

    StrawberryItem(MainActivity activity) {
        // The field and the parameter are the same object, so the next line, which reads the
        // parameter, advances the same counter.
        this.activity = activity;
        // Post-increment: with currentPage at 7, this item gets 7 and the next one gets 8.
        this.id = activity.currentPage++;
        this.name = "Strawberry";
        this.subtitle = "";
        this.description = "";
        this.displayName = "Strawberry";
        this.imageRes = R.drawable.ic_fruit_strawberry;
        this.soundRes = R.raw.sound_bee;
        this.phonicRes = R.raw.phonic_strawberry__us_1;
        this.languageName = "";
        this.translatedName = "";
        this.secondLanguageName = "";
        this.secondTranslatedName = "";
        this.extraText = "";
        // The same 0, 1, 2 level values as every other item entry in this set.
        this.calorieLevel = 0;
        this.sweetLevel = 1;
        this.nutritionType = 2;
        // Category must equal a category tile key, as Plant does for plants.
        this.category = "Fruit";
        this.type = "Fruit";
        // Shadow and transparent images are separate drawables named after the fruit.
        this.shadowImageRes = R.drawable.ic_fruit_trans_shadow_strawberry;
        this.transImageRes = R.drawable.ic_fruit_trans_strawberry;
    }
}
