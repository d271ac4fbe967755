/*
 * Shows a splash layout with the system bars hidden and opens MainActivity after a short delay.
 */
package com.evteno.fruitsandvegetablesforkidsfree.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.evteno.fruitsandvegetablesforkidsfree.R;

public class SplashActivity extends Activity {
    private String tag = SplashActivity.class.getSimpleName();
    /**
     * Created on the thread that builds the activity, so the delayed start runs on the main
     * thread.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainActivity.hideSystemUi(SplashActivity.this);
        setContentView(R.layout.activity_splash);
        // Opens MainActivity after 1200 ms, unless this screen is destroyed first; it does not
        // finish itself here.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent mainActivity = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(mainActivity);
            }
        }, 1200);
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending callback on this handler, so MainActivity is not
        // opened after the splash is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
