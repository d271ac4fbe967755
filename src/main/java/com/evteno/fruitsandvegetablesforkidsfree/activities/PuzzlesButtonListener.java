/*
 * Click handler that opens PuzzleListGameActivity, reading the activity's level and randomize
 * choice at the moment of each click and passing them as extras.
 */
package com.evteno.fruitsandvegetablesforkidsfree.activities;

import android.content.Intent;
import android.view.View;

final class PuzzlesButtonListener implements View.OnClickListener {
    /**
     * Only read here, never written, so the extras always reflect whatever the activity holds when
     * the button is pressed.
     */
    final MainActivity mainActivity;

    PuzzlesButtonListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onClick(View v) {
        Intent sp = new Intent(mainActivity, PuzzleListGameActivity.class);
        // Sends the same level and randomize extras as the other game buttons, plus a fixed
        // puzzle_type of 0.
        sp.putExtra("current_level_game", mainActivity.currentLevel);
        sp.putExtra("isRandomizeItems",mainActivity.randomizeItems);
        sp.putExtra("puzzle_type",0);
        mainActivity.startActivity(sp);
    }
}
