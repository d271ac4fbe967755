/*
 * Describes the Bluebell card as a FruitItem whose constructor sets every field to a fixed value.
 * It takes its id from the MainActivity currentPage counter shared by all item constructors, so
 * the id reflects where it is built in the sequence.
 */
package com.evteno.fruitsandvegetablesforkidsfree.activities;

import com.evteno.fruitsandvegetablesforkidsfree.R;
import com.evteno.fruitsandvegetablesforkidsfree.model.FruitItem;

/**
 * Bluebell card filed under "Flower" despite extending FruitItem; it keeps the sound_bee sound
 * used by the vegetables.
 */
final class BluebellItem extends FruitItem {
	final MainActivity mainActivity;

	BluebellItem(MainActivity activity) {
		super();
		this.mainActivity = activity;
		// Takes the counter value after the one used by the card built just before it.
		this.id = this.mainActivity.currentPage++;
		this.name = "Bluebell";
		this.subtitle = "";
		this.description = "";
		this.displayName = "Bluebell";
		// Flower items use ic_flower_ drawables for the image, shadow and trans resources.
		this.imageRes = R.drawable.ic_flower_bluebell;
		this.soundRes = R.raw.sound_bee;
		this.phonicRes = R.raw.phonic_bluebell__us_1;
		this.languageName = "";
		this.translatedName = "";
		this.secondLanguageName = "";
		this.secondTranslatedName = "";
		this.extraText = "";
		this.calorieLevel = 0;
		this.sweetLevel = 1;
		this.nutritionType = 2;
		this.category = "Flower";
		this.type = "Flower";
		this.shadowImageRes = R.drawable.ic_flower_trans_shadow_bluebell;
		this.transImageRes = R.drawable.ic_flower_trans_bluebell;
	}
}
