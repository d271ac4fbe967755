/*
 * Click handler that opens ConnectingGameActivity from MainActivity. It passes the activity's
 * current level under "current_level_game" and its randomize flag under "isRandomizeItems".
 */
package com.evteno.fruitsandvegetablesforkidsfree.activities;

import android.content.Intent;
import android.view.View;

final class ConnectingButtonListener implements View.OnClickListener {
    final MainActivity mainActivity;

    ConnectingButtonListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onClick(View v) {
        // The level and the randomize flag are both read at click time, so later changes apply to
        // the next launch.
        Intent sp = new Intent(mainActivity, ConnectingGameActivity.class);
        sp.putExtra("current_level_game", mainActivity.currentLevel);
        sp.putExtra("isRandomizeItems",mainActivity.randomizeItems);

        // GuessingButtonListener sends the same two extra keys, so both games receive the level
        // and flag the same way.
        mainActivity.startActivity(sp);
    }
}
