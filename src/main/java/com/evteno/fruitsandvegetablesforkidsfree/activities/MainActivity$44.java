package com.evteno.fruitsandvegetablesforkidsfree.activities;

import com.evteno.fruitsandvegetablesforkidsfree.R;
import com.evteno.fruitsandvegetablesforkidsfree.model.FruitItem;

/**
 * Fruit item; its resource names all follow the jackfruit stem.
 */
final class MainActivity$44 extends FruitItem {
    final MainActivity activity;

    MainActivity$44(MainActivity activity) {
        this.activity = activity;
        // Takes currentPage and advances it; building items in another order renumbers them.
        this.id = activity.currentPage++;
        this.key = "Jackfruit";
        this.subtitle = "";
        this.description = "";
        this.displayName = "Jackfruit";
        this.imageRes = R.drawable.ic_fruit_jackfruit;
        this.soundRes = R.raw.sound_bee;
        this.phonicRes = R.raw.phonic_jackfruit__us_1;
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
        this.shadowImageRes = R.drawable.ic_fruit_trans_shadow_jackfruit;
        this.transImageRes = R.drawable.ic_fruit_trans_jackfruit;
    }
}
