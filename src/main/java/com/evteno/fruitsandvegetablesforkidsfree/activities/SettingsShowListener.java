/*
 * When the settings dialog appears, sets settingsDialogShown to true and hides the system UI; the
 * cancel and dismiss listeners set the flag back to false.
 */
package com.evteno.fruitsandvegetablesforkidsfree.activities;

import android.content.DialogInterface;

/**
 * Marks the settings dialog as showing and hides the system UI again.
 */
final class SettingsShowListener implements DialogInterface.OnShowListener {
    final MainActivity activity;

    SettingsShowListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        this.activity.settingsDialogShown = true;
        MainActivity.hideSystemUi(this.activity);
    }
}
