/*
 * Handles the menu's language button by showing a short, fixed toast that names English; it reads
 * no setting and switches nothing.
 */
package com.evteno.fruitsandvegetablesforkidsfree.activities;

import android.view.View;
import android.widget.Toast;

final class LanguageButtonListener implements View.OnClickListener {
    final MainActivity mainActivity;

    LanguageButtonListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onClick(View v) {
        // Only shows a short fixed notice; no language setting changes here.
        Toast.makeText(mainActivity, "English language", Toast.LENGTH_SHORT).show();
    }
}
