/*
 * Plays the connecting game, opened through the real main menu, in a landscape 640 x 360 dp
 * configuration. Lines are drawn with raw touch events on the front layer of rl_wrapper. The tests
 * assume that gameItems lists the upper row first and the twins in its second half, and that
 * targets uses the same indices. One test checks that only a line to the twin marks its targets;
 * the other matches every pair, round after round, and counts the bubbles tapped at the end.
 */
package com.evteno.fruitsandvegetablesforkidsfree.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.evteno.fruitsandvegetablesforkidsfree.R;
import com.evteno.fruitsandvegetablesforkidsfree.models.GameItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class ConnectingGameTest {

    private static void touch(View view, int action, Point at) {
        // a finger lands near a dot, not on its exact pixel
        App.touch(view, action, at.x + 3, at.y + 2);
    }

    /** Draws a line, on the front layer, from the upper picture to the given one. */
    private static void drag(ConnectingGameActivity game, int from, int to) {
        ViewGroup layers = (ViewGroup) game.findViewById(R.id.rl_wrapper);
        // The last child is the topmost layer, and it is the one that receives the drawing
        // touches.
        View front = layers.getChildAt(layers.getChildCount() - 1);
        Point start = game.targets.get(from).position, end = game.targets.get(to).position;
        touch(front, MotionEvent.ACTION_DOWN, start);
        // A move to the midpoint gives the line a path between the two dots before the finger
        // lifts.
        touch(front, MotionEvent.ACTION_MOVE, new Point((start.x + end.x) / 2, (start.y + end.y) / 2));
        touch(front, MotionEvent.ACTION_UP, end);
        App.idle(App.FRAME);
    }

    private static int twin(ConnectingGameActivity game, int upper) {
        int pairs = game.gameItems.size() / 2;
        // Searches only the second half of the list, where the lower row's pictures are.
        for (int i = pairs; i < game.gameItems.size(); i++) {
            if (game.gameItems.get(i).pairId == game.gameItems.get(upper).pairId) return i;
        }
        throw new AssertionError("no twin");
    }

    private static int notTwin(ConnectingGameActivity game, int upper) {
        int pairs = game.gameItems.size() / 2;
        for (int i = pairs; i < game.gameItems.size(); i++) {
            if (game.gameItems.get(i).pairId != game.gameItems.get(upper).pairId) return i;
        }
        throw new AssertionError("no other");
    }

    @Test
    public void aLineToTheTwinStaysAndCountsToAnotherPictureBuzzes() throws Exception {
        ConnectingGameActivity game = App.open(App.mainMenu(), R.id.btn_connecting);
        App.idle(1000);
        // Four pictures means two pairs in the first round.
        assertEquals(4, game.gameItems.size());
        drag(game, 0, notTwin(game, 0));
        assertFalse(game.targets.get(0).matched);
        int twin = twin(game, 0);
        drag(game, 0, twin);
        assertTrue(game.targets.get(0).matched && game.targets.get(twin).matched);
        // The other upper picture stays unmatched, so a match marks only its own two targets.
        assertFalse(game.targets.get(1).matched);
    }

    @Test
    public void matchingEveryPairDealsTheNextRoundUntilTheBubblesCloseTheGame() throws Exception {
        ConnectingGameActivity game = App.open(App.mainMenu(), R.id.btn_connecting);
        App.idle(1000);
        AtomicInteger popped = App.popEachBubble((ViewGroup) game.findViewById(R.id.rl_tracing_game));
        int rounds = 0;
        while (!game.isFinishing()) {
            GameItem first = game.gameItems.get(0);
            int pairs = game.gameItems.size() / 2;
            for (int upper = 0; upper < pairs; upper++) drag(game, upper, twin(game, upper));
            App.idle(1000);
            rounds++;
            // Bounds the loop, so a game that never finishes fails the test instead of hanging.
            assertTrue(rounds < 10);
            // Each new round must deal a different first picture object.
            if (!game.isFinishing()) assertFalse(first == game.gameItems.get(0));
        }
        assertTrue(rounds >= 3);
        assertEquals(14, popped.get());
    }
}
