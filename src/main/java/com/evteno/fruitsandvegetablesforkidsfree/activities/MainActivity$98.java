package com.evteno.fruitsandvegetablesforkidsfree.activities;

import com.evteno.fruitsandvegetablesforkidsfree.R;
import com.evteno.fruitsandvegetablesforkidsfree.model.FruitItem;

final class MainActivity$98 extends FruitItem {
	final MainActivity mainActivity;

	MainActivity$98(MainActivity activity) {
		super();
		this.mainActivity = activity;
		// With the counter at 5, this card gets id 5 and the next card built reads 6.
		this.id = this.mainActivity.currentPage++;
		this.name = "Zucchini";
		this.subtitle = "";
		this.description = "";
		this.title = "Zucchini";
		this.imageResId = R.drawable.ic_vegetable_zucchini;
		this.soundResId = R.raw.sound_bee;
		this.phonicResId = R.raw.phonic_zucchini__us_1;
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
		// Shadow and transparent images are separate drawables, and both must exist for this to
		// compile.
		this.shadowImageResId = R.drawable.ic_vegetable_trans_shadow_zucchini;
		this.transparentImageResId = R.drawable.ic_vegetable_trans_zucchini;
	}
}
