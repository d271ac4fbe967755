/*
 * Describes the Blackberry card as a FruitItem whose constructor fills all fields with fixed
 * values. Its id comes from the currentPage counter shared by every item built from the same
 * MainActivity, so reordering constructions in MainActivity changes this id.
 */
package com.evteno.fruitsandvegetablesforkidsfree.activities;

import com.evteno.fruitsandvegetablesforkidsfree.R;
import com.evteno.fruitsandvegetablesforkidsfree.model.FruitItem;

/**
 * Fruit item; all five labels are empty strings, not null.
 */
final class BlackberryItem extends FruitItem {
    final MainActivity activity;

    BlackberryItem(MainActivity activity) {
        this.activity = activity;
        // Takes currentPage and advances it, so the id depends on how many items were built
        // before.
        this.id = activity.currentPage++;
        this.name = "Blackberry";
        this.subtitle = "";
        this.description = "";
        this.displayName = "Blackberry";
        this.imageRes = R.drawable.ic_fruit_blackberry;
        this.soundRes = R.raw.sound_bee;
        this.phonicRes = R.raw.phonic_blackberry__us_1;
        this.languageName = "";
        this.translatedName = "";
        this.secondLanguageName = "";
        this.secondTranslatedName = "";
        this.extraText = "";
        this.calorieLevel = 0;
        this.sweetLevel = 1;
        this.nutritionType = 2;
        // category and type carry the same "Fruit" string that FruitCategoryItem uses for its
        // category.
        this.category = "Fruit";
        this.type = "Fruit";
        this.shadowImageRes = R.drawable.ic_fruit_trans_shadow_blackberry;
        this.transImageRes = R.drawable.ic_fruit_trans_blackberry;
    }
}
