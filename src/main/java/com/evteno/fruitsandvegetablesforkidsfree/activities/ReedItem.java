/*
 * Fills one plant entry: an id drawn from MainActivity.currentPage, then fixed names, the bee
 * sound, its phonic clip, three drawables and "Plant" as both category and type.
 */
package com.evteno.fruitsandvegetablesforkidsfree.activities;

import com.evteno.fruitsandvegetablesforkidsfree.R;
import com.evteno.fruitsandvegetablesforkidsfree.model.FruitItem;

final class ReedItem extends FruitItem {
    /**
     * Used only by the constructor, to read and advance the counter.
     */
    final MainActivity mainActivity;

    ReedItem(MainActivity mainActivity) {
        super();
        this.mainActivity = mainActivity;
        // Post-increment ties this id to construction order. Constructing an extra item earlier
        // pushes Reed's id up by one.
        id = mainActivity.currentPage++;
        name = "Reed";
        subtitle = "";
        description = "";
        displayName = "Reed";
        imageRes = R.drawable.ic_plant_reed;
        // Every item entry uses this same sound clip; only the phonic clip differs.
        soundRes = R.raw.sound_bee;
        phonicRes = R.raw.phonic_reed__us_1;
        languageName = "";
        translatedName = "";
        secondLanguageName = "";
        secondTranslatedName = "";
        extraText = "";
        calorieLevel = 0;
        sweetLevel = 1;
        nutritionType = 2;
        // "Plant" entries use the same level values as the Flower entries.
        category = "Plant";
        type = "Plant";
        // The shadow and transparent drawables use the ic_plant_trans naming shared by the other
        // plants.
        shadowImageRes = R.drawable.ic_plant_trans_shadow_reed;
        transImageRes = R.drawable.ic_plant_trans_reed;
    }
}
