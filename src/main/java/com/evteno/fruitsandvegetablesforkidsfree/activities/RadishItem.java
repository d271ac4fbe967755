/*
 * Fills one vegetable entry: the id comes from MainActivity.currentPage, and every other field is
 * a constant name, the sound_bee clip, its own phonic clip or one of three drawables.
 */
package com.evteno.fruitsandvegetablesforkidsfree.activities;

import com.evteno.fruitsandvegetablesforkidsfree.R;
import com.evteno.fruitsandvegetablesforkidsfree.model.FruitItem;

/**
 * Radish card; every field is fixed here.
 */
final class RadishItem extends FruitItem {
	/**
	 * Kept so the constructor can reach the shared counter; no other member of this class reads
	 * it.
	 */
	final MainActivity mainActivity;

	RadishItem(MainActivity activity) {
		super();
		this.mainActivity = activity;
		// Post-increment: id takes the counter's current value, then the counter advances, e.g. 5
		// gives id 5 and leaves 6, so ids follow creation order.
		this.id = this.mainActivity.currentPage++;
		this.name = "Radish";
		// Unused text fields are empty strings, never null.
		this.subtitle = "";
		this.description = "";
		this.displayName = "Radish";
		this.imageRes = R.drawable.ic_vegetable_radish;
		this.soundRes = R.raw.sound_bee;
		this.phonicRes = R.raw.phonic_radish__us_1;
		this.languageName = "";
		this.translatedName = "";
		this.secondLanguageName = "";
		this.secondTranslatedName = "";
		this.extraText = "";
		// The same 0, 1, 2 level values are set by every item entry in this set.
		this.calorieLevel = 0;
		this.sweetLevel = 1;
		this.nutritionType = 2;
		this.category = "Vegetable";
		this.type = "Vegetable";
		// Both drawables follow the ic_vegetable_trans naming used by the other vegetable entries.
		this.shadowImageRes = R.drawable.ic_vegetable_trans_shadow_radish;
		this.transImageRes = R.drawable.ic_vegetable_trans_radish;
	}
}
