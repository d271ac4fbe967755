/*
 * Keeps the activity's randomizeItems flag in step with a checkbox; the puzzles button listener
 * reads that flag at each click.
 */
package com.evteno.fruitsandvegetablesforkidsfree.activities;

import android.view.View;
import android.widget.CheckBox;

/**
 * Stores the checkbox state straight into randomizeItems on every click.
 */
final class RandomizeCheckListener implements View.OnClickListener {
    final CheckBox box;
    final MainActivity activity;

    RandomizeCheckListener(MainActivity activity, CheckBox chk) {
        this.activity = activity;
        this.box = chk;
    }

    @Override
    public final void onClick(View v) {
        // Reads the stored box rather than v, so the value always comes from the checkbox given at
        // construction.
        this.activity.randomizeItems = this.box.isChecked();
    }
}
