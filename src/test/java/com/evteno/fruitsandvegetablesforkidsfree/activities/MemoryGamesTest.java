/*
 * Exercises the picture and text memory games reached from the menu's memory button. The helpers
 * read the cards from the grid's FruitAdapter and find a card's view by its id. A card counts as
 * open when its background colour equals R.color.card_front. Card ids pair up as id and id +
 * pairs; with 4 cards, for example, 0 matches 2 and 1 matches 3. solveRound relies on this to open
 * every pair. Rounds grow from 4 to 6 to 12 cards, and the game ends in 14 bubbles whose popping
 * finishes the activity.
 */
package com.evteno.fruitsandvegetablesforkidsfree.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.evteno.fruitsandvegetablesforkidsfree.R;
import com.evteno.fruitsandvegetablesforkidsfree.adapters.FruitAdapter;
import com.evteno.fruitsandvegetablesforkidsfree.models.MemoryCard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class MemoryGamesTest {

    private static RecyclerView grid(Activity game) {
        return (RecyclerView) game.findViewById(R.id.recyclerView);
    }

    private static ArrayList<MemoryCard> cards(Activity game) {
        return ((FruitAdapter) grid(game).getAdapter()).cards;
    }

    private static View card(Activity game, int id) {
        ArrayList<MemoryCard> cards = cards(game);
        for (int i = 0; i < cards.size(); i++) {
            // findViewHolderForAdapterPosition returns null for a position that is not laid out,
            // so this lookup depends on every card being on screen.
            if (cards.get(i).id == id) return grid(game).findViewHolderForAdapterPosition(i).itemView;
        }
        throw new AssertionError("no card " + id);
    }

    private static boolean isOpen(Activity game, int id) {
        // The cast assumes the card's background is a ColorDrawable. A closed card has a different
        // colour from card_front.
        return ((ColorDrawable) card(game, id).getBackground()).getColor()
                == ContextCompat.getColor(game, R.color.card_front);
    }

    /** Opens every pair of the round on the screen. */
    private static void solveRound(Activity game) {
        // Ids 0 to pairs-1 match ids pairs to 2*pairs-1. With 6 cards, for example, pairs is 3 and
        // the matches are 0-3, 1-4 and 2-5.
        int pairs = cards(game).size() / 2;
        for (int id = 0; id < pairs; id++) {
            card(game, id).performClick();
            card(game, id + pairs).performClick();
            // A short wait after each pair lets the game handle the second click before the next
            // pair is opened. The longer wait after the loop gives time for the next round to be
            // dealt.
            App.idle(App.FRAME);
        }
        App.idle(1500);
    }

    @Test
    public void theMemoryButtonOpensThePictureGameThenTheTextGame() throws Exception {
        MainActivity main = App.mainMenu();
        MemoryGameActivity pictures = App.open(main, R.id.btn_memory);
        assertEquals(4, cards(pictures).size());
        // A second tap on the same menu button opens the text game rather than the picture game.
        MemoryGameTextActivity texts = App.open(main, R.id.btn_memory);
        assertEquals(4, cards(texts).size());
        card(texts, 2).performClick();
        App.idle(App.FRAME);
        // Opening a card in the text game shows its name text.
        assertEquals(View.VISIBLE, card(texts, 2).findViewById(R.id.tv_card_name).getVisibility());
    }

    @Test
    public void aPairStaysOpenAMissTurnsBackAndASolvedRoundDealsMorePairs() throws Exception {
        MemoryGameActivity game = App.open(App.mainMenu(), R.id.btn_memory);
        // With 4 cards, 0 and 1 are not a pair because 0 goes with 2. Both cards show open for a
        // moment and have turned back after the wait.
        card(game, 0).performClick();
        card(game, 1).performClick();
        App.idle(App.FRAME);
        assertTrue(isOpen(game, 0) && isOpen(game, 1));
        App.idle(1500);
        assertTrue(!isOpen(game, 0) && !isOpen(game, 1));

        card(game, 0).performClick();
        card(game, 2).performClick();
        App.idle(1500);
        assertTrue(isOpen(game, 0) && isOpen(game, 2));
        card(game, 1).performClick();
        card(game, 3).performClick();
        App.idle(1500);
        // Solving both pairs of the first round deals a round of 6 cards.
        assertEquals(6, cards(game).size());
    }

    @Test
    public void theLastRoundEndsInTheBubblesAndPoppingThemClosesTheGame() throws Exception {
        MemoryGameActivity game = App.open(App.mainMenu(), R.id.btn_memory);
        AtomicInteger popped = App.popEachBubble((ViewGroup) game.findViewById(R.id.rl_memoryGame));
        // These are the expected card counts of the three rounds, in order. Each count is checked
        // before that round is solved.
        int[] rounds = {4, 6, 12};
        for (int cards : rounds) {
            assertEquals(cards, cards(game).size());
            solveRound(game);
        }
        assertEquals(14, popped.get());
        assertTrue(game.isFinishing());
    }

    @Test
    @Config(qualifiers = "w480dp-h320dp-land")
    public void onAScreenOnly480PixelsWideTheTextGameStillEndsInBubbles() throws Exception {
        MainActivity main = App.mainMenu();
        App.open(main, R.id.btn_memory);
        MemoryGameTextActivity game = App.open(main, R.id.btn_memory);
        AtomicInteger popped = App.popEachBubble((ViewGroup) game.findViewById(R.id.rl_memoryGame));
        // This test does not fix the number of rounds on the narrower screen. It solves rounds
        // until bubbles have popped, at most five times, and then expects the same 14 pops and the
        // finished activity.
        for (int round = 0; round < 5 && popped.get() == 0; round++) solveRound(game);
        assertEquals(14, popped.get());
        assertTrue(game.isFinishing());
    }
}
