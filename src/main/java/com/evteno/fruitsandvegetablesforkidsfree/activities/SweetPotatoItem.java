/*
 * Fills one vegetable entry with an id from the activity's running counter, a two-word name, the
 * bee sound, its phonic clip and three drawables.
 */
package com.evteno.fruitsandvegetablesforkidsfree.activities;

import com.evteno.fruitsandvegetablesforkidsfree.R;
import com.evteno.fruitsandvegetablesforkidsfree.model.FruitItem;

final class SweetPotatoItem extends FruitItem {
	/**
	 * Kept only so the constructor can take an id from currentPage.
	 */
	final MainActivity mainActivity;

	SweetPotatoItem(MainActivity activity) {
		super();
		this.mainActivity = activity;
		// id is the counter value before the increment; the counter is left one higher.
		this.id = this.mainActivity.currentPage++;
		// name and displayName contain a space, while the resource names below use an underscore.
		this.name = "Sweet potato";
		this.subtitle = "";
		this.description = "";
		this.displayName = "Sweet potato";
		this.imageRes = R.drawable.ic_vegetable_sweet_potato;
		this.soundRes = R.raw.sound_bee;
		// This phonic resource name breaks the "__us_1" pattern of its neighbours, so a
		// pattern-based rename must handle it separately.
		this.phonicRes = R.raw.phonic_sweet_potato_1_us_2;
		this.languageName = "";
		this.translatedName = "";
		this.secondLanguageName = "";
		this.secondTranslatedName = "";
		this.extraText = "";
		// The same 0, 1, 2 level values as every other item entry.
		this.calorieLevel = 0;
		this.sweetLevel = 1;
		this.nutritionType = 2;
		this.category = "Vegetable";
		this.type = "Vegetable";
		this.shadowImageRes = R.drawable.ic_vegetable_trans_shadow_sweet_potato;
		this.transImageRes = R.drawable.ic_vegetable_trans_sweet_potato;
	}
}
