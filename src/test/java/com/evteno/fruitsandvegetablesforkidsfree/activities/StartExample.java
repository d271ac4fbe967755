package com.evteno.fruitsandvegetablesforkidsfree.activities;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The start command: starts the app from its launcher, follows the splash to the main menu and
 * saves each screen as a PNG under target/. With -Dtap=NAME (a menu button's text, or a category
 * tile: All, Vegetable, Fruit, Flower, Plant, More) it taps that entry and saves the screen it opens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land")
public class StartExample {
    @Test
    public void start() throws Exception {
        SplashActivity splash = App.launch();
        App.savePng(splash, "start-1-splash");
        ShadowLooper.idleMainLooper(1200, TimeUnit.MILLISECONDS);
        MainActivity main = App.follow(splash);
        App.savePng(main, "start-2-main");
        System.out.println("Saved target/start-1-splash.png and target/start-2-main.png");

        String tap = System.getProperty("tap", "");
        if (tap.isEmpty()) return;
        View entry = App.withText(main.getWindow().getDecorView(), tap);
        Activity opened;
        if (entry != null) {
            entry.performClick();
            App.idle(500);
            opened = App.follow(main);
        } else {
            opened = App.tapTile(main, tap);
        }
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        App.savePng(opened, "start-3-" + tap);
        System.out.println("Saved target/start-3-" + tap + ".png");
    }
}
