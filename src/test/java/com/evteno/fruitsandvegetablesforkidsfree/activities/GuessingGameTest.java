/*
 * Drives the guessing game, opened from the main menu's guessing button on a 640x360 landscape
 * screen, by tapping its two name options. tap compares each option's text with the name of the
 * item at targetIndex, and result reads the tick or cross icon shown under the tapped option.
 * After each tap the tests wait, so the round's delayed steps have run before targetIndex is
 * checked. The second test plays a full pool of six right answers. It then launches the game again
 * to check that the new launch draws from later entries of MainActivity.items.
 */
package com.evteno.fruitsandvegetablesforkidsfree.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evteno.fruitsandvegetablesforkidsfree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class GuessingGameTest {
    /**
     * The three arrays are parallel. Index i gives the i-th option's clickable layout, its name
     * text and its result icon, so one option index returned by tap works with all three.
     */
    private static final int[] OPTIONS = {R.id.rl1, R.id.rl2};
    private static final int[] TEXTS = {R.id.txtView1, R.id.txtView2};
    private static final int[] RESULTS = {R.id.img_result1, R.id.img_result2};

    private static GuessingGameActivity open() throws Exception {
        GuessingGameActivity game = App.open(App.mainMenu(), R.id.btn_guessing);
        App.idle(1500);
        return game;
    }

    /** Taps the name that is (or, with right false, is not) the picture's; returns its option. */
    private static int tap(GuessingGameActivity game, boolean right) {
        String name = game.items.get(game.targetIndex).name;
        for (int i = 0; i < OPTIONS.length; i++) {
            // The == right comparison lets one loop serve both kinds of tap. With right false, the
            // first option whose text differs from the target's name is clicked, which on this
            // two-option screen is the other option. If no option fits, the AssertionError below
            // is thrown.
            if (name.contentEquals(((TextView) game.findViewById(TEXTS[i])).getText()) == right) {
                game.findViewById(OPTIONS[i]).performClick();
                return i;
            }
        }
        throw new AssertionError("no such option");
    }

    private static int result(GuessingGameActivity game, int option) {
        ImageView icon = (ImageView) game.findViewById(RESULTS[option]);
        assertEquals(View.VISIBLE, icon.getVisibility());
        // The method fails unless the icon is visible. It then returns the resource id the
        // drawable was created from, so callers can compare it with R.drawable.ic_correct or
        // R.drawable.ic_wrong.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void wrongNameShowsTheCrossAndKeepsTheRoundRightNameTheTickAndTheNextPicture() throws Exception {
        GuessingGameActivity game = open();
        assertEquals(6, game.items.size());
        // At this screen size only two options are laid out, so a third option view does not
        // exist.
        assertEquals(null, game.findViewById(R.id.rl3));
        int target = game.targetIndex;
        assertEquals(R.drawable.ic_wrong, result(game, tap(game, false)));
        App.idle(1500);
        // A wrong tap leaves the same picture to guess.
        assertEquals(target, game.targetIndex);
        assertEquals(R.drawable.ic_correct, result(game, tap(game, true)));
        assertEquals(View.VISIBLE, game.thumbImage.getVisibility());
        // a first tap on quit, just as the picture's own sound starts after the chime, does not
        // stop the game
        game.quitButton.postDelayed(game.quitButton::performClick, 250);
        App.idle(1500);
        assertNotEquals(target, game.targetIndex);
    }

    @Test
    public void afterThePoolPoppingTheBubblesClosesAndTheNextLaunchTakesTheNextWindow() throws Exception {
        GuessingGameActivity game = open();
        AtomicInteger popped = App.popEachBubble((ViewGroup) game.findViewById(R.id.mainLayout));
        for (int round = 0; round < 6; round++) {
            tap(game, true);
            App.idle(1500);
        }
        // Six right answers use up the pool. The bubbles that follow are expected to number
        // exactly 14, and popping them finishes the activity.
        assertEquals(14, popped.get());
        assertTrue(game.isFinishing());
        App.destroy(game);

        GuessingGameActivity next = open();
        // The smallest item id in the new launch equals the id at index 6 of the master list, so
        // the second launch starts where the first six items ended.
        assertEquals(MainActivity.items.get(6).id, next.items.stream().mapToInt(i -> i.id).min().getAsInt());
    }
}
