package com.evteno.fruitsandvegetablesforkidsfree.activities;

import com.evteno.fruitsandvegetablesforkidsfree.R;
import com.evteno.fruitsandvegetablesforkidsfree.model.FruitItem;

/**
 * Plant item; Plant matches the key of the Plant category tile.
 */
final class MainActivity$4 extends FruitItem {
    final MainActivity activity;

    MainActivity$4(MainActivity activity) {
        this.activity = activity;
        // Post-increment: with currentPage at 5, Cattail gets 5 and the counter moves to 6.
        this.id = activity.currentPage++;
        this.key = "Cattail";
        this.subtitle = "";
        this.description = "";
        this.displayName = "Cattail";
        this.imageRes = R.drawable.ic_plant_cattail;
        this.soundRes = R.raw.sound_bee;
        this.phonicRes = R.raw.phonic_cattail__us_1;
        this.label1 = "";
        this.label2 = "";
        this.label3 = "";
        this.label4 = "";
        this.label5 = "";
        this.optionA = 0;
        this.optionB = 1;
        this.optionC = 2;
        this.category = "Plant";
        this.categoryLabel = "Plant";
        this.shadowImageRes = R.drawable.ic_plant_trans_shadow_cattail;
        this.transImageRes = R.drawable.ic_plant_trans_cattail;
    }
}
