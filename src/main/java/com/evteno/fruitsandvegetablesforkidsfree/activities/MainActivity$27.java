package com.evteno.fruitsandvegetablesforkidsfree.activities;

import android.content.DialogInterface;

/**
 * Marks the settings dialog as showing and hides the system UI again.
 */
final class MainActivity$27 implements DialogInterface.OnShowListener {
    final MainActivity activity;

    MainActivity$27(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        this.activity.settingsDialogShown = true;
        MainActivity.hideSystemUi(this.activity);
    }
}
