/*
 * On cancel, resets the activity's settingsDialogShown flag and calls MainActivity.hideSystemUi;
 * the dismiss listener does the same.
 */
package com.evteno.fruitsandvegetablesforkidsfree.activities;

import android.content.DialogInterface;

/**
 * A cancelled settings dialog clears the shown flag and hides the system UI again.
 */
final class SettingsCancelListener implements DialogInterface.OnCancelListener {
    /**
     * The activity whose flag and system UI this listener changes.
     */
    final MainActivity activity;

    SettingsCancelListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.activity.settingsDialogShown = false;
        MainActivity.hideSystemUi(this.activity);
    }
}
