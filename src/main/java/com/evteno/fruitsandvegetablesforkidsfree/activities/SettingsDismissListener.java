/*
 * On dismiss, sets settingsDialogShown back to false and hides the system UI, undoing what
 * SettingsShowListener set when the dialog appeared.
 */
package com.evteno.fruitsandvegetablesforkidsfree.activities;

import android.content.DialogInterface;

/**
 * A dismissed settings dialog clears the shown flag and re-hides the system UI as well.
 */
final class SettingsDismissListener implements DialogInterface.OnDismissListener {
    final MainActivity activity;

    SettingsDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Cleared first, then the system UI is hidden, in the same order as the cancel listener.
        this.activity.settingsDialogShown = false;
        MainActivity.hideSystemUi(this.activity);
    }
}
