/*
 * Runs as a Robolectric test with native graphics, so the saved screens are real renderings; App's
 * helpers launch the app, follow the activities it starts and write the PNGs.
 */
package com.evteno.fruitsandvegetablesforkidsfree.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.Window;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/**
 * The start command: starts the app from its launcher, follows the splash to the main menu and
 * saves each screen as a PNG under target/. With -Dtap=NAME (a menu button's text, or a category
 * tile: All, Vegetable, Fruit, Flower, Plant, More) it taps that entry and saves the screen or
 * dialog it opens, or prints the text of the toast it shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land")
public class StartExample {
    @Test
    public void start() throws Exception {
        SplashActivity splash = App.launch();
        App.savePng(splash.getWindow(), "start-1-splash");
        // Moving the main looper 1200 ms forward lets the splash's delayed work run, so the splash
        // has started the main menu by the time it is followed.
        ShadowLooper.idleMainLooper(1200, TimeUnit.MILLISECONDS);
        MainActivity main = App.follow(splash);
        App.savePng(main.getWindow(), "start-2-main");
        System.out.println("Saved target/start-1-splash.png and target/start-2-main.png");

        String tap = System.getProperty("tap", "");
        // Without a tap property, only the two start screens are saved.
        if (tap.isEmpty()) return;
        // A view whose text matches is clicked; otherwise the name is taken as a category tile.
        View entry = App.withText(main.getWindow().getDecorView(), tap);
        if (entry != null) {
            entry.performClick();
            App.idle(500);
        } else {
            App.clickTile(main, tap);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A started activity is preferred over a dialog; a toast is looked for only when neither
        // appeared.
        Window shown = shadowOf(main).peekNextStartedActivity() != null ? App.follow(main).getWindow()
                : dialog != null ? dialog.getWindow() : null;
        if (shown == null) {
            String toast = ShadowToast.getTextOfLatestToast();
            if (toast == null) throw new AssertionError("no screen, dialog or toast was shown by " + tap);
            System.out.println(toast);
            return;
        }
        // Lets the new screen or dialog settle before it is drawn.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        // The tap name goes into the file name as given, so -Dtap=Fruit saves
        // target/start-3-Fruit.png.
        App.savePng(shown, "start-3-" + tap);
        System.out.println("Saved target/start-3-" + tap + ".png");
    }
}
