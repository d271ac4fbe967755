/*
 * Describes the Blueberry card as a FruitItem with every field fixed by its constructor. The id is
 * drawn from MainActivity's currentPage counter, which each item constructor reads and advances,
 * so the same class can get a different id if MainActivity builds items in another order.
 */
package com.evteno.fruitsandvegetablesforkidsfree.activities;

import com.evteno.fruitsandvegetablesforkidsfree.R;
import com.evteno.fruitsandvegetablesforkidsfree.model.FruitItem;

/**
 * Fruit item; drawable names use blue_berry although key and phonic use blueberry.
 */
final class BlueberryItem extends FruitItem {
    final MainActivity activity;

    BlueberryItem(MainActivity activity) {
        this.activity = activity;
        // Takes currentPage then advances it; ids follow the order in which items are constructed.
        this.id = activity.currentPage++;
        this.name = "Blueberry";
        this.subtitle = "";
        this.description = "";
        this.displayName = "Blueberry";
        this.imageRes = R.drawable.ic_fruit_blueberry;
        // soundRes is the shared sound_bee resource; only phonicRes is specific to blueberry.
        this.soundRes = R.raw.sound_bee;
        this.phonicRes = R.raw.phonic_blueberry__us_1;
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
        this.shadowImageRes = R.drawable.ic_fruit_trans_shadow_blue_berry;
        this.transImageRes = R.drawable.ic_fruit_trans_blue_berry;
    }
}
