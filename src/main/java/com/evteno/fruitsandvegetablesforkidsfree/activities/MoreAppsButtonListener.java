/*
 * Opens the app wall from the main menu's more-apps button by calling MainActivity.showAppWall,
 * the same call openCategory makes for the More tile.
 */
package com.evteno.fruitsandvegetablesforkidsfree.activities;

import android.view.View;

final class MoreAppsButtonListener implements View.OnClickListener {
    final MainActivity mainActivity;

    MoreAppsButtonListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onClick(View v) {
        // The activity itself is passed as the argument.
        mainActivity.showAppWall(mainActivity);
    }
}
