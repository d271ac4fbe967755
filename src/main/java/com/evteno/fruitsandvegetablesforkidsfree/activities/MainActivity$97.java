package com.evteno.fruitsandvegetablesforkidsfree.activities;

import com.evteno.fruitsandvegetablesforkidsfree.R;
import com.evteno.fruitsandvegetablesforkidsfree.model.FruitItem;

final class MainActivity$97 extends FruitItem {
	final MainActivity mainActivity;

	MainActivity$97(MainActivity activity) {
		super();
		this.mainActivity = activity;
		// id depends on how many cards were built before this one, not on the name, so two Turnip
		// instances get different ids.
		this.id = this.mainActivity.currentPage++;
		this.name = "Turnip";
		this.subtitle = "";
		this.description = "";
		this.title = "Turnip";
		this.imageResId = R.drawable.ic_vegetable_turnip;
		this.soundResId = R.raw.sound_bee;
		this.phonicResId = R.raw.phonic_turnip__us_1;
		this.caption = "";
		this.hint = "";
		this.details = "";
		this.note = "";
		this.extraText = "";
		this.primaryValue = 0;
		this.secondaryValue = 1;
		this.tertiaryValue = 2;
		// category and categoryTitle hold the same literal.
		this.category = "Vegetable";
		this.categoryTitle = "Vegetable";
		this.shadowImageResId = R.drawable.ic_vegetable_trans_shadow_turnip;
		this.transparentImageResId = R.drawable.ic_vegetable_trans_turnip;
	}
}
