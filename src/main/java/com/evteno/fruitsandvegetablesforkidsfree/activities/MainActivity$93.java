package com.evteno.fruitsandvegetablesforkidsfree.activities;

import com.evteno.fruitsandvegetablesforkidsfree.R;
import com.evteno.fruitsandvegetablesforkidsfree.model.FruitItem;

/**
 * Radish card; every field is fixed here.
 */
final class MainActivity$93 extends FruitItem {
	final MainActivity mainActivity;

	MainActivity$93(MainActivity activity) {
		super();
		this.mainActivity = activity;
		// Post-increment: id takes the counter's current value, then the counter advances, e.g. 5
		// gives id 5 and leaves 6, so ids follow creation order.
		this.id = this.mainActivity.currentPage++;
		this.name = "Radish";
		// Unused text fields are empty strings, never null.
		this.subtitle = "";
		this.description = "";
		this.title = "Radish";
		this.imageResId = R.drawable.ic_vegetable_radish;
		this.soundResId = R.raw.sound_bee;
		this.phonicResId = R.raw.phonic_radish__us_1;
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
		this.shadowImageResId = R.drawable.ic_vegetable_trans_shadow_radish;
		this.transparentImageResId = R.drawable.ic_vegetable_trans_radish;
	}
}
