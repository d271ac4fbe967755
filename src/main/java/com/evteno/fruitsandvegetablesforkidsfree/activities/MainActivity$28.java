package com.evteno.fruitsandvegetablesforkidsfree.activities;

import android.content.DialogInterface;

/**
 * A cancelled settings dialog clears the shown flag and hides the system UI again.
 */
final class MainActivity$28 implements DialogInterface.OnCancelListener {
    final MainActivity activity;

    MainActivity$28(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.activity.settingsDialogShown = false;
        MainActivity.hideSystemUi(this.activity);
    }
}
