package com.evteno.fruitsandvegetablesforkidsfree.activities;

import com.evteno.fruitsandvegetablesforkidsfree.R;
import com.evteno.fruitsandvegetablesforkidsfree.model.FruitItem;

/**
 * Fruit item built in place; options stay 0, 1 and 2 as for every item.
 */
final class MainActivity$39 extends FruitItem {
    final MainActivity activity;

    MainActivity$39(MainActivity activity) {
        this.activity = activity;
        // Post-increment: the id is the counter's value before this item, and the counter grows by
        // one.
        this.id = activity.currentPage++;
        this.key = "Banana";
        this.subtitle = "";
        this.description = "";
        this.displayName = "Banana";
        this.imageRes = R.drawable.ic_fruit_banana;
        this.soundRes = R.raw.sound_bee;
        this.phonicRes = R.raw.phonic_banana__us_1;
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
        this.shadowImageRes = R.drawable.ic_fruit_trans_shadow_banana;
        this.transImageRes = R.drawable.ic_fruit_trans_banana;
    }
}
