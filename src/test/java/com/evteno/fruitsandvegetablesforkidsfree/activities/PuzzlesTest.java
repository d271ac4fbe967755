/*
 * Covers the puzzle section. On the puzzle list a piece-style button (bump, part or no bump) is
 * chosen and a size row is opened, which leads to a chooser of pictures. A chosen picture opens a
 * jigsaw or part game whose pieces carry their solved place in originX and originY. drag moves a
 * piece with synthetic touch events from its current margins to target margins. solveAndReturn
 * drags every piece home, pops the bubbles and goes back to the chooser, where solved pictures
 * show a well-done star. Other tests follow a locked picture through the parent's sum gate while
 * billing stays unpaid, and check that the list remembers the last style and row.
 */
package com.evteno.fruitsandvegetablesforkidsfree.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evteno.fruitsandvegetablesforkidsfree.R;
import com.evteno.fruitsandvegetablesforkidsfree.views.PuzzlePieceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class PuzzlesTest {
    /**
     * These are row positions in the puzzle list, passed to openListItem once a style is chosen.
     * The tests assert that these rows give four pieces.
     */
    private static final int BUMP_4_PIECES = 2;
    private static final int PART_4_PIECES = 1;

    /** Drags a piece, in small steps, until its margins are the given ones. */
    static void drag(PuzzlePieceView piece, int left, int top) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) piece.getLayoutParams();
        // The drag starts from the piece's margins, the same coordinates it ends on.
        float x = params.leftMargin, y = params.topMargin;
        App.touch(piece, MotionEvent.ACTION_DOWN, x, y);
        for (int step = 1; step <= 20; step++) {
            // The drag moves in twentieths of the distance. For example, going from x 100 to left
            // 250, step 1 reaches 107.5 and step 20 reaches exactly 250, so the last MOVE and the
            // UP fall on the target.
            App.touch(piece, MotionEvent.ACTION_MOVE, x + (left - x) * step / 20, y + (top - y) * step / 20);
        }
        App.touch(piece, MotionEvent.ACTION_UP, left, top);
        App.idle(100);
    }

    private static View cell(PuzzleChooseContentListGameActivity chooser, int position) {
        RecyclerView list = (RecyclerView) chooser.findViewById(R.id.recyclerView);
        // A cell far down the list, such as position 10, may not be laid out. The scroll and the
        // wait give it a view holder before it is looked up.
        list.scrollToPosition(position);
        App.idle(100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static PuzzleChooseContentListGameActivity chooser(int pieceTypeButton, int size) throws Exception {
        PuzzleListGameActivity list = App.open(App.mainMenu(), R.id.btn_puzzles);
        list.findViewById(pieceTypeButton).performClick();
        return App.openListItem(list, R.id.recyclerView, size, 500);
    }

    /** Plays the chosen puzzle to its end and comes back to the chooser. */
    static void solveAndReturn(PuzzleChooseContentListGameActivity chooser, android.app.Activity game,
                               ArrayList<PuzzlePieceView> pieces) {
        View quit = game.findViewById(R.id.btn_quitGame);
        for (PuzzlePieceView piece : pieces) {
            // a first tap on quit, just as the praise starts after the last piece's sound, does
            // not stop the game
            if (piece == pieces.get(pieces.size() - 1)) quit.postDelayed(quit::performClick, 251);
            // Dragging to originX and originY puts the piece on the place the game treats as
            // solved.
            drag(piece, piece.originX, piece.originY);
        }
        // After the last piece, the bubbles are popped and the 5000 wait lets the game finish. The
        // chooser is then resumed so its cells show the updated stars.
        App.popEachBubble((ViewGroup) game.findViewById(R.id.mainLayout));
        App.idle(5000);
        assertTrue(game.isFinishing());
        App.destroy(game);
        App.returnTo(chooser);
    }

    @Test
    public void aBumpPuzzleIsCutIntoItsGridAndSolvingItStarsItsPicture() throws Exception {
        PuzzleChooseContentListGameActivity chooser = chooser(R.id.btn_piece_bump, BUMP_4_PIECES);
        JigsawPuzzleGameActivity game = App.openListItem(chooser, R.id.recyclerView, 0, 500);
        App.idle(500);
        assertEquals(4, game.pieces.size());
        assertEquals(4, ((ViewGroup) game.findViewById(R.id.layout)).getChildCount());

        PuzzlePieceView loose = game.pieces.get(0);
        // A drop 150 by 100 away from its place does not fix the piece, so it stays movable.
        drag(loose, loose.originX + 150, loose.originY + 100);
        assertTrue(loose.movable);

        // No star is shown before the picture is solved.
        assertEquals(View.GONE, cell(chooser, 0).findViewById(R.id.iv_star_well_done).getVisibility());
        solveAndReturn(chooser, game, game.pieces);
        assertEquals(View.VISIBLE, ((TextView) game.findViewById(R.id.tv_title)).getVisibility());
        assertEquals(View.VISIBLE, cell(chooser, 0).findViewById(R.id.iv_star_well_done).getVisibility());

        // the 4-piece part puzzles keep their own list of solved pictures
        PuzzleChooseContentListGameActivity parts = chooser(R.id.btn_piece_part, PART_4_PIECES);
        assertEquals(View.GONE, cell(parts, 0).findViewById(R.id.iv_star_well_done).getVisibility());
    }

    @Test
    public void aPartPuzzleOpensWithItsPiecesAndSolvingItStarsItsPicture() throws Exception {
        PuzzleChooseContentListGameActivity chooser = chooser(R.id.btn_piece_part, PART_4_PIECES);
        PuzzlePartGameActivity game = App.openListItem(chooser, R.id.recyclerView, 1, 500);
        App.idle(1000);
        assertEquals(4, game.pieces.size());

        PuzzlePieceView loose = game.pieces.get(0);
        drag(loose, loose.originX + 150, loose.originY + 100);
        assertTrue(loose.movable);

        solveAndReturn(chooser, game, game.pieces);
        assertEquals(View.VISIBLE, cell(chooser, 1).findViewById(R.id.iv_star_well_done).getVisibility());
        // Only the solved picture at position 1 gets the star; its neighbour at 0 stays unstarred.
        assertEquals(View.GONE, cell(chooser, 0).findViewById(R.id.iv_star_well_done).getVisibility());
    }

    @Test
    public void aLockedPictureAsksAParentAndUnpaidBillingKeepsTheLock() throws Exception {
        PuzzleChooseContentListGameActivity chooser = chooser(R.id.btn_piece_bump, BUMP_4_PIECES);
        // Position 10 shows the premium lock while nothing has been bought.
        View locked = cell(chooser, 10);
        assertEquals(View.VISIBLE, locked.findViewById(R.id.iv_premium_lock).getVisibility());
        locked.performClick();
        App.idle(100);
        // The lock dialog's purchase button opens the parent gate, a sum with three answer
        // buttons.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_purchase).performClick();
        App.idle(100);
        Dialog gate = ShadowDialog.getLatestDialog();
        TextView sum = (TextView) gate.findViewById(R.id.tv_calculator_operation_plus);

        // The question text has the form "a + b", so splitting on " + " gives the two terms. For
        // example, "3 + 4" gives right = 7. Each answer button's tag holds its value as an
        // Integer.
        String[] terms = sum.getText().toString().split(" \\+ ");
        int right = Integer.parseInt(terms[0]) + Integer.parseInt(terms[1]);
        String question = sum.getText().toString();
        for (int id : new int[]{R.id.btn_1, R.id.btn_2, R.id.btn_3}) {
            Button answer = (Button) gate.findViewById(id);
            // The first button whose value differs from the sum is a wrong answer. The gate stays
            // open and asks a new question.
            if ((int) answer.getTag() != right) {
                answer.performClick();
                break;
            }
        }
        assertTrue(gate.isShowing());
        assertNotEquals(question, sum.getText().toString());

        terms = sum.getText().toString().split(" \\+ ");
        right = Integer.parseInt(terms[0]) + Integer.parseInt(terms[1]);
        // Every button whose value equals the sum is clicked. The gate then closes, but because
        // billing never completes, boughtIaps stays false and the lock remains.
        for (int id : new int[]{R.id.btn_1, R.id.btn_2, R.id.btn_3}) {
            Button answer = (Button) gate.findViewById(id);
            if ((int) answer.getTag() == right) answer.performClick();
        }
        App.idle(100);
        assertFalse(gate.isShowing());
        assertFalse(MainActivity.boughtIaps);
        App.returnTo(chooser);
        assertEquals(View.VISIBLE, cell(chooser, 10).findViewById(R.id.iv_premium_lock).getVisibility());
    }

    @Test
    public void theListKeepsTheChosenStyleAndSizeAndItsFirstEntrySteps() throws Exception {
        MainActivity main = App.mainMenu();
        PuzzleListGameActivity list = App.open(main, R.id.btn_puzzles);
        list.findViewById(R.id.btn_piece_no_bump).performClick();
        JigsawPuzzleGameActivity stepping = App.openListItem(list, R.id.recyclerView, 0, 500);
        App.idle(500);
        // The no-bump style at the first row gives two pieces.
        assertEquals(2, stepping.pieces.size());

        PuzzleListGameActivity again = App.open(main, R.id.btn_puzzles);
        // Reopening the list restores the style (pieceType 1), the row (0) and the selected state
        // of the style button.
        assertEquals(1, again.pieceType);
        assertEquals(0, again.selectedPosition);
        assertTrue(again.findViewById(R.id.btn_piece_no_bump).isSelected());
    }
}
