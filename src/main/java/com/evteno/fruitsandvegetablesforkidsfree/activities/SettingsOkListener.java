/*
 * OK-button handler for the settings dialog: it hands the activity and its preferences to
 * MainActivity.saveSettings, then dismisses the dialog so any dismiss listener on it runs.
 */
package com.evteno.fruitsandvegetablesforkidsfree.activities;

import android.app.AlertDialog;
import android.view.View;

/**
 * Passes the activity's preferences to saveSettings first, then closes the dialog.
 */
final class SettingsOkListener implements View.OnClickListener {
    final MainActivity activity;
    /**
     * May be null; onClick checks for it before dismissing.
     */
    final AlertDialog dialog;

    SettingsOkListener(MainActivity activity, AlertDialog alertDialog) {
        this.activity = activity;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        // The save is done before the dismiss, so settings are stored even when no dialog was
        // passed.
        MainActivity.saveSettings(this.activity, this.activity.preferences);
        // The null check lets this listener be built without a dialog and still apply preferences.
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }
}
