/*
 * Robolectric tests for the sliding-tile game and the wood matching game, each opened from the
 * main menu on a landscape 640x360dp screen. The sliding test reads the tile layout back from the
 * views' margins with board. It then finds the shortest tap sequence with a breadth-first search
 * in solve and taps it in. The wood tests fake a drag by touching the picture and sending the drag
 * events straight to a board square, using squareOf to pick a matching or non-matching square by
 * tag. Bubble pops are counted through App.popEachBubble and checked when each game ends.
 */
package com.evteno.fruitsandvegetablesforkidsfree.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.Drawable;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evteno.fruitsandvegetablesforkidsfree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class SlidingAndWoodTest {

    /** The board as the tiles stand: cell -> tile, the gap being the last tile. */
    private static int[] board(ViewGroup puzzle, int size) {
        // Cells that no tile covers keep the gap value size*size-1, so the one empty cell ends up
        // marked as the gap without being searched for.
        int[] order = new int[size * size];
        java.util.Arrays.fill(order, size * size - 1);
        // One cell step is a tile's width plus 2. For example, tiles 100 wide give a step of 102,
        // so on a 3x3 board a tile at leftMargin 204 and topMargin 102 lands in row 1, column 2,
        // which is cell 5.
        int tile = puzzle.getChildAt(0).getLayoutParams().width + 2;
        for (int i = 0; i < puzzle.getChildCount(); i++) {
            ViewGroup.MarginLayoutParams at = (ViewGroup.MarginLayoutParams) puzzle.getChildAt(i).getLayoutParams();
            order[at.topMargin / tile * size + at.leftMargin / tile] = i;
        }
        return order;
    }

    /** Slides the tiles into order, tapping each, by the shortest way. */
    private static void solve(ViewGroup puzzle, int size) {
        int[] start = board(puzzle, size);
        // Breadth-first search over board states, keyed by Arrays.toString: cameFrom links each
        // state to the state it was reached from, and tapped keeps the cell whose tile moved to
        // reach it.
        HashMap<String, String> cameFrom = new HashMap<>();
        HashMap<String, Integer> tapped = new HashMap<>();
        ArrayDeque<int[]> queue = new ArrayDeque<>();
        String startKey = java.util.Arrays.toString(start), goal = null;
        // The start's null parent is what stops the walk back from the goal.
        cameFrom.put(startKey, null);
        queue.add(start);
        while (goal == null) {
            int[] board = queue.poll();
            int gap = 0;
            while (board[gap] != board.length - 1) gap++;
            for (int cell = 0; cell < board.length; cell++) {
                // Only cells one step away from the gap, horizontally or vertically, can slide
                // into it.
                if (Math.abs(cell / size - gap / size) + Math.abs(cell % size - gap % size) != 1) continue;
                int[] next = board.clone();
                next[gap] = board[cell];
                next[cell] = board.length - 1;
                String key = java.util.Arrays.toString(next);
                // A state already seen was reached by a path no longer than this one, so it is
                // skipped.
                if (cameFrom.containsKey(key)) continue;
                cameFrom.put(key, java.util.Arrays.toString(board));
                tapped.put(key, cell);
                queue.add(next);
                boolean solved = true;
                // Solved means tile i sits on cell i everywhere, which also puts the gap on the
                // last cell. States are found in order of distance, so the first solved one found
                // takes the fewest taps.
                for (int i = 0; i < next.length; i++) solved &= next[i] == i;
                if (solved) goal = key;
            }
        }
        ArrayDeque<Integer> taps = new ArrayDeque<>();
        // Walks parents back from the goal to the start, pushing each tap onto the front so the
        // deque yields the taps from first to last.
        for (String key = goal; cameFrom.get(key) != null; key = cameFrom.get(key)) taps.push(tapped.get(key));
        // Each tap goes to the centre of its cell: a puzzle 300 wide with size 3 gives cells of
        // 100, so cell 5 is tapped at x 250, y 150.
        int tile = puzzle.getWidth() / size;
        for (int cell : taps) {
            float x = (cell % size) * tile + tile / 2f, y = (cell / size) * tile + tile / 2f;
            App.touch(puzzle, MotionEvent.ACTION_DOWN, x, y);
            App.touch(puzzle, MotionEvent.ACTION_UP, x, y);
        }
    }

    @Test
    public void slidingTheTilesIntoOrderSolvesARoundAndTheLastEndsInBubbles() throws Exception {
        SlidingPuzzleGameActivity game = App.open(App.mainMenu(), R.id.btn_sliding);
        ViewGroup puzzle = (ViewGroup) game.findViewById(R.id.activity_swipe_card);
        App.idle(500);
        AtomicInteger popped = App.popEachBubble(game.mainLayout);
        // Board size for each round; a board has one tile fewer than cells, so the rounds hold 3,
        // 3, 8 and 8 tiles.
        int[] grids = {2, 2, 3, 3};
        for (int round = 0; round < grids.length; round++) {
            assertEquals(grids[round] * grids[round] - 1, puzzle.getChildCount());
            // Kept to check that the next round puts new tile views on the board.
            View firstTile = puzzle.getChildAt(0);
            solve(puzzle, grids[round]);
            // a first tap on quit, just as the solved picture's sound starts, does not stop the game
            if (round == 0) puzzle.postDelayed(game.quitButton::performClick, 1000);
            App.idle(1500);
            // The last round ends the game, so no new board is checked after it.
            if (round < grids.length - 1) assertNotSame(firstTile, puzzle.getChildAt(0));
        }
        assertEquals(14, popped.get());
        assertTrue(game.isFinishing());
    }

    /**
     * Touches the picture, then gives the square the started, drop and ended events in that order,
     * as a real drag delivers them, each carrying the picture view and a true result.
     */
    private static void drop(WoodPuzzleGameActivity game, int squareId) {
        View picture = game.findViewById(R.id.imgView_unMatched_1);
        App.touch(picture, MotionEvent.ACTION_DOWN, 10, 10);
        View square = game.findViewById(squareId);
        for (int action : new int[]{DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DROP, DragEvent.ACTION_DRAG_ENDED}) {
            square.dispatchDragEvent(DragEvent.obtain(action, 10, 10, 0, 0, 0, picture, null, null, null, null, true));
        }
    }

    private static int squareOf(WoodPuzzleGameActivity game, boolean right) {
        // The picture's tag and each square's tag hold int ids; a square matches when the two are
        // equal.
        int fruit = (int) game.findViewById(R.id.imgView_unMatched_1).getTag();
        for (int id : new int[]{R.id.cChessBoardSquare1, R.id.cChessBoardSquare2}) {
            if (((int) game.findViewById(id).getTag() == fruit) == right) return id;
        }
        // Reached only when neither square is of the kind asked for.
        throw new AssertionError("no such square");
    }

    @Test
    public void aRightDropRevealsThePictureAWrongOneLeavesItToDragAgain() throws Exception {
        WoodPuzzleGameActivity game = App.open(App.mainMenu(), R.id.btn_wood);
        App.idle(500);
        View picture = game.findViewById(R.id.imgView_unMatched_1);
        int wrong = squareOf(game, false);
        drop(game, wrong);
        // A wrong drop leaves the picture fully shown, so it can be dragged again.
        assertEquals(1f, picture.getAlpha(), 0);
        int right = squareOf(game, true);
        ImageView revealed = (ImageView) ((ViewGroup) game.findViewById(right)).getChildAt(0);
        Drawable shadow = revealed.getDrawable();
        drop(game, right);
        assertEquals(0f, picture.getAlpha(), 0);
        // The matched square's image changes from what it showed before the drop.
        assertNotEquals(shadow, revealed.getDrawable());
        // After the game, the shared item list still holds each item at the index equal to its id.
        for (int i = 0; i < MainActivity.items.size(); i++) assertEquals(i, MainActivity.items.get(i).id);
    }

    @Test
    public void everyPictureMatchedEndsTheWoodGameInRocketsOrBalloons() throws Exception {
        WoodPuzzleGameActivity game = App.open(App.mainMenu(), R.id.btn_wood);
        App.idle(500);
        AtomicInteger popped = App.popEachBubble(game.gameLayout);
        assertEquals(8, game.fruits.size());
        for (int round = 0; round < 8; round++) {
            drop(game, squareOf(game, true));
            App.idle(1500);
        }
        assertEquals(10, popped.get());
        assertTrue(game.isFinishing());
    }

    @Test
    public void withAllButOnePictureInItsHistoryTheWoodGameStillPlaysARound() throws Exception {
        MainActivity main = App.mainMenu();
        java.util.ArrayList<Integer> history = new java.util.ArrayList<>();
        // Every item id except 0 goes into the history.
        for (int id = 1; id < MainActivity.items.size(); id++) history.add(id);
        // The key must be the one the wood game reads its history from.
        MainActivity.saveIntList(main, "WoodPuzzleGameActivityHistoryModels", history);
        WoodPuzzleGameActivity game = App.open(main, R.id.btn_wood);
        App.idle(500);
        assertFalse(game.isFinishing());
        // Id 0, the only picture left out of the history, is the one chosen for the round.
        assertEquals(0, game.fruits.get(0).id);
    }
}
