/*
 * Describes the Apricot card as a FruitItem filled entirely in its constructor from fixed strings,
 * resource ids and levels. Its id comes from MainActivity's currentPage counter, which every item
 * constructor advances, so the id is fixed by construction order rather than by the class.
 */
package com.evteno.fruitsandvegetablesforkidsfree.activities;

import com.evteno.fruitsandvegetablesforkidsfree.R;
import com.evteno.fruitsandvegetablesforkidsfree.model.FruitItem;

/**
 * Fruit item; category and categoryLabel are both Fruit.
 */
final class ApricotItem extends FruitItem {
    final MainActivity activity;

    ApricotItem(MainActivity activity) {
        this.activity = activity;
        // Takes currentPage then advances it; moving this construction shifts the ids after it.
        this.id = activity.currentPage++;
        this.name = "Apricot";
        this.subtitle = "";
        this.description = "";
        this.displayName = "Apricot";
        this.imageRes = R.drawable.ic_fruit_apricot;
        this.soundRes = R.raw.sound_bee;
        this.phonicRes = R.raw.phonic_apricot__us_1;
        this.languageName = "";
        this.translatedName = "";
        this.secondLanguageName = "";
        this.secondTranslatedName = "";
        this.extraText = "";
        this.calorieLevel = 0;
        this.sweetLevel = 1;
        this.nutritionType = 2;
        // category and type are both "Fruit", the same string FruitCategoryItem sets as its
        // category.
        this.category = "Fruit";
        this.type = "Fruit";
        this.shadowImageRes = R.drawable.ic_fruit_trans_shadow_apricot;
        this.transImageRes = R.drawable.ic_fruit_trans_apricot;
    }
}
