/*
 * Fills one vegetable entry with an id drawn from the activity's page counter and fixed names, a
 * phonic clip and three drawables.
 */
package com.evteno.fruitsandvegetablesforkidsfree.activities;

import com.evteno.fruitsandvegetablesforkidsfree.R;
import com.evteno.fruitsandvegetablesforkidsfree.model.FruitItem;

/**
 * Tomato card, filed under "Vegetable" with the same bee sound and 0, 1, 2 values as its
 * neighbours.
 */
final class TomatoItem extends FruitItem {
	/**
	 * Held only so the constructor can take the next counter value.
	 */
	final MainActivity mainActivity;

	TomatoItem(MainActivity activity) {
		super();
		this.mainActivity = activity;
		// Reading and advancing the counter in one step gives each card built in turn a distinct
		// id.
		this.id = this.mainActivity.currentPage++;
		this.name = "Tomato";
		this.subtitle = "";
		this.description = "";
		this.displayName = "Tomato";
		// Main picture; the shadow and transparent versions are set as separate drawables below.
		this.imageRes = R.drawable.ic_vegetable_tomato;
		this.soundRes = R.raw.sound_bee;
		this.phonicRes = R.raw.phonic_tomato__us_1;
		this.languageName = "";
		this.translatedName = "";
		this.secondLanguageName = "";
		this.secondTranslatedName = "";
		this.extraText = "";
		this.calorieLevel = 0;
		this.sweetLevel = 1;
		this.nutritionType = 2;
		// Both strings are "Vegetable", the same key the vegetable category tile sets.
		this.category = "Vegetable";
		this.type = "Vegetable";
		this.shadowImageRes = R.drawable.ic_vegetable_trans_shadow_tomato;
		this.transImageRes = R.drawable.ic_vegetable_trans_tomato;
	}
}
