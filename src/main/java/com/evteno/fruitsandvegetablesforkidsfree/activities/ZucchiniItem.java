/*
 * Fills one vegetable entry with an id from MainActivity.currentPage and constant names, sounds,
 * drawables and the "Vegetable" category.
 */
package com.evteno.fruitsandvegetablesforkidsfree.activities;

import com.evteno.fruitsandvegetablesforkidsfree.R;
import com.evteno.fruitsandvegetablesforkidsfree.model.FruitItem;

final class ZucchiniItem extends FruitItem {
	/**
	 * Used only by the constructor to reach the counter.
	 */
	final MainActivity mainActivity;

	ZucchiniItem(MainActivity activity) {
		super();
		this.mainActivity = activity;
		// With the counter at 5, this card gets id 5 and the next card built reads 6.
		this.id = this.mainActivity.currentPage++;
		this.name = "Zucchini";
		this.subtitle = "";
		this.description = "";
		this.displayName = "Zucchini";
		this.imageRes = R.drawable.ic_vegetable_zucchini;
		this.soundRes = R.raw.sound_bee;
		this.phonicRes = R.raw.phonic_zucchini__us_1;
		this.languageName = "";
		this.translatedName = "";
		this.secondLanguageName = "";
		this.secondTranslatedName = "";
		this.extraText = "";
		this.calorieLevel = 0;
		// The level values match the 0, 1, 2 set by every item entry here.
		this.sweetLevel = 1;
		this.nutritionType = 2;
		this.category = "Vegetable";
		this.type = "Vegetable";
		// Shadow and transparent images are separate drawables, and both must exist for this to
		// compile.
		this.shadowImageRes = R.drawable.ic_vegetable_trans_shadow_zucchini;
		this.transImageRes = R.drawable.ic_vegetable_trans_zucchini;
	}
}
