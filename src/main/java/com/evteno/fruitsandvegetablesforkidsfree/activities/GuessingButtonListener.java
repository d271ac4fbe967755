/*
 * Click handler on MainActivity that starts GuessingGameActivity. It passes the current level as
 * "current_level_game" and the randomize flag as "isRandomizeItems", the same extras
 * ConnectingButtonListener sends.
 */
package com.evteno.fruitsandvegetablesforkidsfree.activities;

import android.content.Intent;
import android.view.View;

final class GuessingButtonListener implements View.OnClickListener {
    final MainActivity mainActivity;

    GuessingButtonListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onClick(View v) {
        Intent sp = new Intent(mainActivity, GuessingGameActivity.class);
        // Level and randomize flag are read when the button is tapped, not when the listener is
        // created.
        sp.putExtra("current_level_game", mainActivity.currentLevel);
        sp.putExtra("isRandomizeItems",mainActivity.randomizeItems);

        mainActivity.startActivity(sp);
    }
}
