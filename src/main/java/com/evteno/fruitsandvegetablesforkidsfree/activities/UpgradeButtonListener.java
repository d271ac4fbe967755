/*
 * Upgrade button handler: when MainActivity.boughtIaps is false it clears the static upgradeFlag
 * and starts billing through initBilling; when true it relabels the tapped button and disables it.
 */
package com.evteno.fruitsandvegetablesforkidsfree.activities;

import android.view.View;
import android.widget.Button;

import com.evteno.fruitsandvegetablesforkidsfree.R;

/**
 * Upgrade button handler.
 */
final class UpgradeButtonListener implements View.OnClickListener {
    final MainActivity activity;

    UpgradeButtonListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Not upgraded yet: clear upgradeFlag, start the upgrade flow and return without changing
        // the button.
        if (!MainActivity.boughtIaps) {
            MainActivity.upgradeFlag = false;
            MainActivity.initBilling(this.activity);
            return;
        }
        // Already upgraded: show it on the button and disable it
        ((Button) v).setText(R.string.upgraded);
        v.setEnabled(false);
    }
}
