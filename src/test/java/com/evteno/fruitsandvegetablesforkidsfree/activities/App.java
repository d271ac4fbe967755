/*
 * Test helper that drives the real activities under Robolectric. Each screen is built and set up
 * through an ActivityController, which is stored in CONTROLLERS under its activity so destroy and
 * returnTo can find it later. Time passes only when idle advances the main looper, so every helper
 * that clicks or starts a screen idles before the next step. Screens are chained by reading the
 * Intent the previous screen started, so tests follow the app's own navigation instead of building
 * screens directly.
 */
package com.evteno.fruitsandvegetablesforkidsfree.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.evteno.fruitsandvegetablesforkidsfree.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs the app the way Android does: the launcher's intent starts the splash, which hands on to the
 * main menu, which hands on to each screen that a tap opens.
 */
final class App {
    /**
     * Milliseconds of looper time given after each step, so posted work and queued frames get to
     * run.
     */
    static final long FRAME = 20;
    /**
     * Holds only screens reached through follow; the splash from launch is never stored, so
     * destroy and returnTo accept only followed screens.
     */
    private static final Map<Activity, ActivityController<?>> CONTROLLERS = new HashMap<>();

    private App() {
    }

    /**
     * Gives every sound of the app a length, so MediaPlayer.create finds it under Robolectric. The
     * background music gets an hour: Robolectric's player doubles its pending events on each loop.
     */
    static void registerSounds() throws IllegalAccessException {
        Context context = RuntimeEnvironment.getApplication();
        for (Field f : R.raw.class.getFields()) {
            int length = f.getInt(null) == R.raw.effect_background_music ? 3600000 : 250;
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                    + context.getPackageName() + "/" + f.getInt(null)), new ShadowMediaPlayer.MediaInfo(length, 0));
        }
    }

    static SplashActivity launch() throws IllegalAccessException {
        registerSounds();
        Context context = RuntimeEnvironment.getApplication();
        // Uses the manifest's launcher intent, so the cast below fails if the launcher entry does
        // not start SplashActivity.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup runs create, start, postCreate, resume and visible, so the splash is already on
        // screen when it is returned.
        return (SplashActivity) Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    }

    static MainActivity mainMenu() throws IllegalAccessException {
        SplashActivity splash = launch();
        // Advances the looper 1200 ms so that the splash's hand-off to the main menu has happened
        // before follow reads it.
        ShadowLooper.idleMainLooper(1200, TimeUnit.MILLISECONDS);
        return follow(splash);
    }

    /** Starts, as Android would, the screen that the given one asked for last. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity from) {
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // followed only once.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) throw new AssertionError("no screen was started by " + from);
        try {
            // Needs an explicit intent, because the class to build comes from the intent's
            // component name.
            Class<T> cls = (Class<T>) Class.forName(next.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(cls, next).setup();
            CONTROLLERS.put(controller.get(), controller);
            idle(FRAME);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Ends a screen as Android does once it has finished. */
    static void destroy(Activity activity) {
        // Runs pause, stop and destroy in that order and forgets the controller.
        CONTROLLERS.remove(activity).pause().stop().destroy();
    }

    /** Comes back to a screen, as when the one above it has closed. */
    static void returnTo(Activity activity) {
        // Pausing and then resuming imitates the screen losing and regaining the foreground, so
        // its resume work runs again.
        CONTROLLERS.get(activity).pause().resume();
        idle(FRAME);
    }

    /** Taps the item at the given position of a list and follows to the screen it opens. */
    static <T extends Activity> T openListItem(Activity from, int listId, int position, long waitMs) {
        RecyclerView list = (RecyclerView) from.findViewById(listId);
        // Scrolling first makes the RecyclerView lay out and bind a holder for the position;
        // findViewHolderForAdapterPosition returns null for rows that are not laid out.
        list.scrollToPosition(position);
        idle(FRAME);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle(waitMs);
        return follow(from);
    }

    /** Taps the main menu's tile of the given category and follows to the screen it opens. */
    static <T extends Activity> T tapTile(MainActivity main, String category) {
        clickTile(main, category);
        return follow(main);
    }

    /** Taps the main menu's tile of the given category. */
    static void clickTile(MainActivity main, String category) {
        RecyclerView tiles = (RecyclerView) main.findViewById(R.id.recyclerView);
        // Every tile with a matching category is clicked, not only the first one.
        for (int i = 0; i < main.categories.size(); i++) {
            if (category.equals(main.categories.get(i).category)) {
                tiles.scrollToPosition(i);
                idle(FRAME);
                tiles.findViewHolderForAdapterPosition(i).itemView.performClick();
            }
        }
    }

    /** Taps the view with the given id and follows to the screen it opens. */
    static <T extends Activity> T open(Activity from, int id) {
        from.findViewById(id).performClick();
        return follow(from);
    }

    static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /**
     * Taps each view that is added to the layout (the bubbles or rockets of a game's end) as soon
     * as it is placed; the count is of those that a tap popped.
     */
    static AtomicInteger popEachBubble(ViewGroup layout) {
        AtomicInteger popped = new AtomicInteger();
        layout.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                // post delays the tap until the child has been attached. The child counts as
                // popped only if its click handler marked it selected.
                child.post(() -> {
                    child.performClick();
                    if (child.isSelected()) popped.incrementAndGet();
                });
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        return popped;
    }

    /** A finger's touch on the view, at (x, y): of the screen for views that read the raw point. */
    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // The event is recycled as soon as it has been dispatched, so views must not keep a
        // reference to it.
        event.recycle();
    }

    /** Finds the view showing the given text, or null. */
    static View withText(View root, String text) {
        // Searches depth first with children in index order, and the first match wins.
        // contentEquals compares characters, so styled text matches its plain string.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static void savePng(Window window, String name) throws Exception {
        View root = window.getDecorView();
        // The whole decor view is drawn, so the window must already be laid out; a width or height
        // of zero makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        // Writes into target/ relative to the working directory, creating the folder when needed.
        // PNG is lossless, so the quality value of 100 has no effect.
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
