/*
 * Starts one of the two memory games from the main menu, switching between the picture and text
 * versions on each press by way of MainActivity.pageIndex. It always passes the current level and
 * the All type.
 */
package com.evteno.fruitsandvegetablesforkidsfree.activities;

import android.content.Intent;
import android.view.View;

final class MemoryButtonListener implements View.OnClickListener {
    final MainActivity mainActivity;

    MemoryButtonListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onClick(View v) {
        // alternate between the picture and the text memory game
        Class cls;
        // Tests pageIndex before incrementing it: 0 opens the picture game, 1 the text game, 2 the
        // picture game. Wrapping from MAX_VALUE to MIN_VALUE still alternates.
        if(mainActivity.pageIndex++ % 2 == 0){
            cls = MemoryGameActivity.class;
        }else{
            cls = MemoryGameTextActivity .class;
        }
        // pageIndex is incremented before the Intent is built, so a start that throws still moves
        // the alternation on.
        Intent sp = new Intent(mainActivity, cls);
        sp.putExtra("current_level_game", mainActivity.currentLevel);
        sp.putExtra("type_name","All");
        mainActivity.startActivity(sp);
    }
}
