package com.evteno.fruitsandvegetablesforkidsfree.activities;

import com.evteno.fruitsandvegetablesforkidsfree.R;
import com.evteno.fruitsandvegetablesforkidsfree.model.FruitItem;

/**
 * Tomato card, filed under "Vegetable" with the same bee sound and 0, 1, 2 values as its
 * neighbours.
 */
final class MainActivity$96 extends FruitItem {
	final MainActivity mainActivity;

	MainActivity$96(MainActivity activity) {
		super();
		this.mainActivity = activity;
		// Reading and advancing the counter in one step gives each card built in turn a distinct
		// id.
		this.id = this.mainActivity.currentPage++;
		this.name = "Tomato";
		this.subtitle = "";
		this.description = "";
		this.title = "Tomato";
		this.imageResId = R.drawable.ic_vegetable_tomato;
		this.soundResId = R.raw.sound_bee;
		this.phonicResId = R.raw.phonic_tomato__us_1;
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
		this.shadowImageResId = R.drawable.ic_vegetable_trans_shadow_tomato;
		this.transparentImageResId = R.drawable.ic_vegetable_trans_tomato;
	}
}
