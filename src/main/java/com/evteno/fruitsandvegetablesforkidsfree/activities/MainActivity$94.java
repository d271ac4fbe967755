package com.evteno.fruitsandvegetablesforkidsfree.activities;

import com.evteno.fruitsandvegetablesforkidsfree.R;
import com.evteno.fruitsandvegetablesforkidsfree.model.FruitItem;

/**
 * Spinach card; every field is fixed here.
 */
final class MainActivity$94 extends FruitItem {
	final MainActivity mainActivity;

	MainActivity$94(MainActivity activity) {
		super();
		this.mainActivity = activity;
		// Each construction uses up one counter value, so building this card again or reordering
		// creation shifts the id of every card built later.
		this.id = this.mainActivity.currentPage++;
		this.name = "Spinach";
		this.subtitle = "";
		this.description = "";
		this.title = "Spinach";
		this.imageResId = R.drawable.ic_vegetable_spinach;
		this.soundResId = R.raw.sound_bee;
		this.phonicResId = R.raw.phonic_spinach__us_1;
		this.caption = "";
		this.hint = "";
		this.details = "";
		this.note = "";
		this.extraText = "";
		this.primaryValue = 0;
		this.secondaryValue = 1;
		this.tertiaryValue = 2;
		this.category = "Vegetable";
		this.categoryTitle = "Vegetable";
		this.shadowImageResId = R.drawable.ic_vegetable_trans_shadow_spinach;
		this.transparentImageResId = R.drawable.ic_vegetable_trans_spinach;
	}
}
