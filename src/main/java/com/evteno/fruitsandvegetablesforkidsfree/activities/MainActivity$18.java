package com.evteno.fruitsandvegetablesforkidsfree.activities;

import android.view.View;
import android.widget.Toast;

/**
 * MainActivity.java
 */
final class MainActivity$18 implements View.OnClickListener {
    final MainActivity mainActivity;

    MainActivity$18(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onClick(View v) {
        // Only shows a short fixed notice; no language setting changes here.
        Toast.makeText(mainActivity, "English language", Toast.LENGTH_SHORT).show();
    }
}
