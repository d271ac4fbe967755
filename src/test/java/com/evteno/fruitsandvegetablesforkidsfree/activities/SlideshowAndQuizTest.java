/*
 * Follows the Fruit tile from the main menu into PlayActivity's slideshow and on to
 * QuizLearnActivity. Jumping the ViewPager to its last page and waiting lets the slideshow start
 * the quiz. App.follow picks the quiz up while the slideshow finishes. tap picks a grid cell by
 * comparing each adapter item's id with correctAnswer, and resultIcon reads the resource id of the
 * tick or cross drawn on that cell. The tests cover leaving the quiz before it speaks, a wrong
 * then a right answer, and a full run of 13 questions that ends in the bubbles.
 */
package com.evteno.fruitsandvegetablesforkidsfree.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evteno.fruitsandvegetablesforkidsfree.R;
import com.evteno.fruitsandvegetablesforkidsfree.adapters.QuizLearnAdapter;
import com.evteno.fruitsandvegetablesforkidsfree.model.FruitItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashSet;
import java.util.concurrent.atomic.AtomicInteger;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class SlideshowAndQuizTest {

    private static QuizLearnActivity fruitQuiz() throws Exception {
        PlayActivity play = App.tapTile(App.mainMenu(), "Fruit");
        // Passing false skips the smooth scroll, so the last page becomes current at once.
        play.viewPager.setCurrentItem(play.fruitList.size() - 1, false);
        App.idle(6000);
        QuizLearnActivity quiz = App.follow(play);
        assertTrue(play.isFinishing());
        App.idle(2500);
        return quiz;
    }

    /** Taps the cell whose item is (or, with right false, is not) the answer; returns its view. */
    private static View tap(QuizLearnActivity quiz, boolean right) {
        RecyclerView cells = (RecyclerView) quiz.findViewById(R.id.recyclerView);
        QuizLearnAdapter adapter = (QuizLearnAdapter) cells.getAdapter();
        for (int i = 0; i < adapter.items.size(); i++) {
            // With right true the cell whose item id equals correctAnswer is clicked. With right
            // false the first other cell is clicked.
            if ((adapter.items.get(i).id == adapter.correctAnswer) == right) {
                View cell = cells.findViewHolderForAdapterPosition(i).itemView;
                cell.performClick();
                return cell;
            }
        }
        throw new AssertionError("no such cell");
    }

    private static int resultIcon(View cell) {
        // The icon's drawable records the resource it was created from, which the tests compare
        // with ic_correct or ic_wrong.
        return shadowOf(((android.widget.ImageView) cell.findViewById(R.id.imgResult)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void fruitTileShowsTheFruitsAndTheLastPageOpensTheQuizOfThem() throws Exception {
        PlayActivity play = App.tapTile(App.mainMenu(), "Fruit");
        // The slideshow shows 26 items, all of type "Fruit", while the quiz receives 13 of them in
        // its "fruits" extra.
        assertEquals(26, play.fruitList.size());
        for (FruitItem item : play.fruitList) assertEquals("Fruit", item.type);
        play.viewPager.setCurrentItem(play.fruitList.size() - 1, false);
        App.idle(6000);
        QuizLearnActivity quiz = App.follow(play);
        assertEquals(13, ((java.util.ArrayList<?>) quiz.getIntent().getSerializableExtra("fruits")).size());
        assertEquals("fruit", ((TextView) quiz.findViewById(R.id.tv_sub_type)).getText().toString());
        // left before its first question is read out: no sound starts after it has gone
        App.destroy(quiz);
        App.idle(2500);
        // Destroying the quiz before its first question and then waiting leaves no effect player
        // created.
        assertNull(quiz.effectPlayer);
    }

    @Test
    public void wrongTapShowsTheCrossAndKeepsTheRoundRightTapTheTickAndTheNext() throws Exception {
        QuizLearnActivity quiz = fruitQuiz();
        int answer = quiz.answerId;
        View wrong = tap(quiz, false);
        assertEquals(R.drawable.ic_wrong, resultIcon(wrong));
        App.idle(1500);
        // A wrong tap keeps the same answer for the round.
        assertEquals(answer, quiz.answerId);

        View right = tap(quiz, true);
        assertEquals(R.drawable.ic_correct, resultIcon(right));
        App.idle(1500);
        assertNotEquals(answer, quiz.answerId);
        // On this screen the quiz grid has two rows.
        assertEquals(2, quiz.gridRows);
    }

    @Test
    public void everyFruitIsAskedOnceThenPoppingAllBubblesClosesTheQuiz() throws Exception {
        QuizLearnActivity quiz = fruitQuiz();
        AtomicInteger popped = App.popEachBubble((ViewGroup) quiz.findViewById(R.id.mainLayout));
        HashSet<Integer> asked = new HashSet<>();
        // The 13 rounds match the 13 fruits passed in. No cell is repeated within a round and no
        // answer is asked twice, and only after the last right answer do the 14 bubbles pop and
        // the quiz finish.
        for (int round = 0; round < 13; round++) {
            QuizLearnAdapter adapter = (QuizLearnAdapter) ((RecyclerView) quiz.findViewById(R.id.recyclerView)).getAdapter();
            HashSet<Integer> shown = new HashSet<>();
            for (FruitItem item : adapter.items) assertTrue("shown twice in a round", shown.add(item.id));
            assertTrue("asked twice", asked.add(quiz.answerId));
            assertFalse(quiz.isFinishing());
            tap(quiz, true);
            App.idle(2500);
        }
        assertEquals(14, popped.get());
        assertTrue(quiz.isFinishing());
    }
}
