package com.evteno.fruitsandvegetablesforkidsfree.activities;

import com.evteno.fruitsandvegetablesforkidsfree.R;
import com.evteno.fruitsandvegetablesforkidsfree.model.FruitItem;

/**
 * Fruit item; all five labels are empty strings, not null.
 */
final class MainActivity$40 extends FruitItem {
    final MainActivity activity;

    MainActivity$40(MainActivity activity) {
        this.activity = activity;
        // Takes currentPage and advances it, so the id depends on how many items were built
        // before.
        this.id = activity.currentPage++;
        this.key = "Blackberry";
        this.subtitle = "";
        this.description = "";
        this.displayName = "Blackberry";
        this.imageRes = R.drawable.ic_fruit_blackberry;
        this.soundRes = R.raw.sound_bee;
        this.phonicRes = R.raw.phonic_blackberry__us_1;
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
        this.shadowImageRes = R.drawable.ic_fruit_trans_shadow_blackberry;
        this.transImageRes = R.drawable.ic_fruit_trans_blackberry;
    }
}
