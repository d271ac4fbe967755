package com.evteno.fruitsandvegetablesforkidsfree.activities;

import android.view.View;

/**
 * MainActivity.java
 */
final class MainActivity$19 implements View.OnClickListener {
    final MainActivity mainActivity;

    MainActivity$19(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onClick(View v) {
        // The activity itself is passed as the argument.
        mainActivity.showAppWall(mainActivity);
    }
}
