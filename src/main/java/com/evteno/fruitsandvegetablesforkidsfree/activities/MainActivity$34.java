package com.evteno.fruitsandvegetablesforkidsfree.activities;

import com.google.android.gms.ads.a_2;

final class MainActivity$34 extends a_2 {
    final MainActivity activity;

    MainActivity$34(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Acts only when interstitialAd is set and its a.a() check passes.
     */
    @Override
    public final void a() {
        if (this.activity.interstitialAd != null && this.activity.interstitialAd.a.a()) {
            this.activity.interstitialAd.a.c();
        }
    }

    /**
     * The remaining overrides are empty; these callbacks change no state.
     */
    @Override
    public final void a(int i) {
    }

    @Override
    public final void b() {
    }

    @Override
    public final void c() {
    }

    @Override
    public final void d() {
    }
}
