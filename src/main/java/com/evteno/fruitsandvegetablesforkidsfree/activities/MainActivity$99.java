package com.evteno.fruitsandvegetablesforkidsfree.activities;

import com.evteno.fruitsandvegetablesforkidsfree.R;
import com.evteno.fruitsandvegetablesforkidsfree.model.FruitItem;

/**
 * Bluebell card filed under "Flower" despite extending FruitItem; it keeps the sound_bee sound
 * used by the vegetables.
 */
final class MainActivity$99 extends FruitItem {
	final MainActivity mainActivity;

	MainActivity$99(MainActivity activity) {
		super();
		this.mainActivity = activity;
		// Takes the counter value after the one used by the card built just before it.
		this.id = this.mainActivity.currentPage++;
		this.name = "Bluebell";
		this.subtitle = "";
		this.description = "";
		this.title = "Bluebell";
		this.imageResId = R.drawable.ic_flower_bluebell;
		this.soundResId = R.raw.sound_bee;
		this.phonicResId = R.raw.phonic_bluebell__us_1;
		this.caption = "";
		this.hint = "";
		this.details = "";
		this.note = "";
		this.extraText = "";
		this.primaryValue = 0;
		this.secondaryValue = 1;
		this.tertiaryValue = 2;
		this.category = "Flower";
		this.categoryTitle = "Flower";
		this.shadowImageResId = R.drawable.ic_flower_trans_shadow_bluebell;
		this.transparentImageResId = R.drawable.ic_flower_trans_bluebell;
	}
}
