/*
 * Fills one vegetable entry: an id from MainActivity.currentPage, then constant names, the bee
 * sound, its phonic clip and three drawables with "Vegetable" as category and type.
 */
package com.evteno.fruitsandvegetablesforkidsfree.activities;

import com.evteno.fruitsandvegetablesforkidsfree.R;
import com.evteno.fruitsandvegetablesforkidsfree.model.FruitItem;

final class TurnipItem extends FruitItem {
	/**
	 * Used only by the constructor, to draw an id from the counter.
	 */
	final MainActivity mainActivity;

	TurnipItem(MainActivity activity) {
		super();
		this.mainActivity = activity;
		// id depends on how many cards were built before this one, not on the name, so two Turnip
		// instances get different ids.
		this.id = this.mainActivity.currentPage++;
		this.name = "Turnip";
		this.subtitle = "";
		this.description = "";
		this.displayName = "Turnip";
		this.imageRes = R.drawable.ic_vegetable_turnip;
		this.soundRes = R.raw.sound_bee;
		// Phonic clip follows the standard us_1 pattern.
		this.phonicRes = R.raw.phonic_turnip__us_1;
		this.languageName = "";
		this.translatedName = "";
		this.secondLanguageName = "";
		this.secondTranslatedName = "";
		this.extraText = "";
		this.calorieLevel = 0;
		this.sweetLevel = 1;
		this.nutritionType = 2;
		// category and categoryTitle hold the same literal.
		this.category = "Vegetable";
		this.type = "Vegetable";
		// Both drawables use the ic_vegetable_trans naming shared by the other vegetables.
		this.shadowImageRes = R.drawable.ic_vegetable_trans_shadow_turnip;
		this.transImageRes = R.drawable.ic_vegetable_trans_turnip;
	}
}
