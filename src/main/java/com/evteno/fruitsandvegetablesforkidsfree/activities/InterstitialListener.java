/*
 * Shows MainActivity's interstitial ad as soon as a load finishes and ignores the other ad
 * callbacks. MainActivity.onResume starts that load, so the ad appears right after the menu comes
 * back to the front.
 */
package com.evteno.fruitsandvegetablesforkidsfree.activities;

import com.google.android.gms.ads.AdListener;

final class InterstitialListener extends AdListener {
    final MainActivity activity;

    InterstitialListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Acts only when interstitialAd is set and its isLoaded() check passes.
     */
    @Override
    public final void onAdLoaded() {
        // The null and isLoaded checks keep show() from running on an absent ad or on one that has
        // not finished loading.
        if (this.activity.interstitialAd != null && this.activity.interstitialAd.isLoaded()) {
            this.activity.interstitialAd.show();
        }
    }

    /**
     * The remaining overrides are empty; these callbacks change no state.
     */
    @Override
    public final void onAdFailedToLoad(int i) {
    }

    @Override
    public final void onAdClosed() {
    }

    @Override
    public final void onAdLeftApplication() {
    }

    @Override
    public final void onAdOpened() {
    }
}
