package com.evteno.fruitsandvegetablesforkidsfree.activities;

import android.content.Intent;
import android.view.View;

/**
 * MainActivity.java
 */
final class MainActivity$2 implements View.OnClickListener {
    final MainActivity mainActivity;

    MainActivity$2(MainActivity mainActivity) {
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
