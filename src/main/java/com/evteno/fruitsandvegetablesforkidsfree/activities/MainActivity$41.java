package com.evteno.fruitsandvegetablesforkidsfree.activities;

import com.evteno.fruitsandvegetablesforkidsfree.R;
import com.evteno.fruitsandvegetablesforkidsfree.model.FruitItem;

/**
 * Fruit item built in place with empty subtitle and description.
 */
final class MainActivity$41 extends FruitItem {
    final MainActivity activity;

    MainActivity$41(MainActivity activity) {
        this.activity = activity;
        // Post-increment: a counter of 10 gives Cherry id 10 and leaves 11 for the next item.
        this.id = activity.currentPage++;
        this.key = "Cherry";
        this.subtitle = "";
        this.description = "";
        this.displayName = "Cherry";
        this.imageRes = R.drawable.ic_fruit_cherry;
        this.soundRes = R.raw.sound_bee;
        this.phonicRes = R.raw.phonic_cherry__us_1;
        this.label1 = "";
        this.label2 = "";
        this.label3 = "";
        this.label4 = "";
        this.label5 = "";
        this.optionA = 0;
        this.optionB = 1;
        this.optionC = 2;
        this.category = "Fruit";
        this.categoryLabel = "Fruit";
        this.shadowImageRes = R.drawable.ic_fruit_trans_shadow_cherry;
        this.transImageRes = R.drawable.ic_fruit_trans_cherry;
    }
}
