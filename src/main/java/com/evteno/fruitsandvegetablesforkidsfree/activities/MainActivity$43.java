package com.evteno.fruitsandvegetablesforkidsfree.activities;

import com.evteno.fruitsandvegetablesforkidsfree.R;
import com.evteno.fruitsandvegetablesforkidsfree.model.FruitItem;

/**
 * Fruit item built in place; category and categoryLabel both read Fruit.
 */
final class MainActivity$43 extends FruitItem {
    final MainActivity activity;

    MainActivity$43(MainActivity activity) {
        this.activity = activity;
        // Post-increment: with currentPage at 12, Peach gets 12 and leaves 13.
        this.id = activity.currentPage++;
        this.key = "Peach";
        this.subtitle = "";
        this.description = "";
        this.displayName = "Peach";
        this.imageRes = R.drawable.ic_fruit_peach;
        this.soundRes = R.raw.sound_bee;
        this.phonicRes = R.raw.phonic_peach__us_1;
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
        this.shadowImageRes = R.drawable.ic_fruit_trans_shadow_peach;
        this.transImageRes = R.drawable.ic_fruit_trans_peach;
    }
}
