/*
 * Fills one vegetable entry with an id drawn from MainActivity.currentPage and constant names,
 * sounds, drawables and the "Vegetable" category.
 */
package com.evteno.fruitsandvegetablesforkidsfree.activities;

import com.evteno.fruitsandvegetablesforkidsfree.R;
import com.evteno.fruitsandvegetablesforkidsfree.model.FruitItem;

/**
 * Spinach card; every field is fixed here.
 */
final class SpinachItem extends FruitItem {
	/**
	 * Used only by the constructor, to take an id from the counter.
	 */
	final MainActivity mainActivity;

	SpinachItem(MainActivity activity) {
		super();
		this.mainActivity = activity;
		// Each construction uses up one counter value, so building this card again or reordering
		// creation shifts the id of every card built later.
		this.id = this.mainActivity.currentPage++;
		this.name = "Spinach";
		this.subtitle = "";
		this.description = "";
		this.displayName = "Spinach";
		this.imageRes = R.drawable.ic_vegetable_spinach;
		this.soundRes = R.raw.sound_bee;
		this.phonicRes = R.raw.phonic_spinach__us_1;
		this.languageName = "";
		this.translatedName = "";
		this.secondLanguageName = "";
		this.secondTranslatedName = "";
		this.extraText = "";
		// The level values are the same 0, 1, 2 found in every item entry here.
		this.calorieLevel = 0;
		this.sweetLevel = 1;
		this.nutritionType = 2;
		this.category = "Vegetable";
		this.type = "Vegetable";
		// Both drawables use the ic_vegetable_trans naming shared by the other vegetables.
		this.shadowImageRes = R.drawable.ic_vegetable_trans_shadow_spinach;
		this.transImageRes = R.drawable.ic_vegetable_trans_spinach;
	}
}
