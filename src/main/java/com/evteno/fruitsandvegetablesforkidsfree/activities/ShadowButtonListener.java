/*
 * Click handler that starts ShadowPuzzleGameActivity; unlike the puzzles button, it sends no
 * randomize or puzzle_type extras.
 */
package com.evteno.fruitsandvegetablesforkidsfree.activities;

import android.content.Intent;
import android.view.View;

final class ShadowButtonListener implements View.OnClickListener {
    final MainActivity mainActivity;

    ShadowButtonListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onClick(View v) {
        Intent sp = new Intent(mainActivity, ShadowPuzzleGameActivity.class);
        // Only the level is passed. It is read on each click, so every launch gets the level
        // current at that moment.
        sp.putExtra("current_level_game", mainActivity.currentLevel);
        // Started from the activity, which also serves as the Intent's context.
        mainActivity.startActivity(sp);
    }
}
