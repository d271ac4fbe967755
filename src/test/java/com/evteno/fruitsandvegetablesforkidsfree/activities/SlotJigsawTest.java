/*
 * Robolectric test of the jigsaw game, whose pieces sit in a list and whose board slots are tagged
 * "row,column". drop fakes a drag: touching the first listed piece hides it, a drop event goes to
 * the chosen slot, and an ended event says whether any view took the piece. The test checks that a
 * refused drop and a drop on nothing both give the piece back, then places every piece on its own
 * slot until the game ends.
 */
package com.evteno.fruitsandvegetablesforkidsfree.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.evteno.fruitsandvegetablesforkidsfree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class SlotJigsawTest {

    /** Picks up the first piece of the list and drops it on the given view. */
    private static View drop(JigsawPuzzleGameActivity1 game, View on, boolean taken) {
        RecyclerView list = (RecyclerView) game.findViewById(R.id.listView2);
        // The piece is always the one at adapter position 0, the front of the list, so its holder
        // must already be bound when this runs.
        View piece = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageView);
        App.touch(piece, MotionEvent.ACTION_DOWN, 5, 5);
        // The touch starts the drag, which hides the piece in the list.
        assertEquals(View.INVISIBLE, piece.getVisibility());
        // A null target skips the drop, as when the piece is let go where no view accepts it.
        if (on != null) on.dispatchDragEvent(DragEvent.obtain(DragEvent.ACTION_DROP, 5, 5, 0, 0, 0, piece, null, null, null, null, true));
        // every view that took part hears that the drag has ended
        slot(game, "0,0").dispatchDragEvent(DragEvent.obtain(DragEvent.ACTION_DRAG_ENDED, 5, 5, 0, 0, 0, piece, null, null, null, null, taken));
        App.idle(100);
        return piece;
    }

    private static View slot(JigsawPuzzleGameActivity1 game, String tag) {
        return game.findViewById(R.id.relativeLayout).findViewWithTag(tag);
    }

    @Test
    public void piecesGoOnlyOnTheirOwnSlotsAndTheLastEndsTheGame() throws Exception {
        JigsawPuzzleGameActivity1 game = App.open(App.mainMenu(), R.id.btn_jigsaw);
        App.idle(1000);
        ViewGroup board = (ViewGroup) game.findViewById(R.id.relativeLayout);
        assertEquals(4, board.getChildCount());
        assertEquals(4, game.pieceInfos.size());

        String first = game.pieceInfos.get(0).row + "," + game.pieceInfos.get(0).column;
        // Picks the slot on the other diagonal corner, so it is never the first piece's own slot.
        String other = first.equals("0,0") ? "1,1" : "0,0";
        View refused = drop(game, slot(game, other), true);
        assertEquals("Not the correct Puzzle", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, refused.getVisibility());
        assertEquals(4, game.pieceInfos.size());

        // dropped where no view takes it: the piece comes back to the list
        assertEquals(View.VISIBLE, drop(game, null, false).getVisibility());
        assertEquals(4, game.pieceInfos.size());

        for (int placed = 1; placed <= 4; placed++) {
            // Placed pieces leave pieceInfos, so index 0 is always the next unplaced piece.
            String tag = game.pieceInfos.get(0).row + "," + game.pieceInfos.get(0).column;
            drop(game, slot(game, tag), true);
            assertEquals(4 - placed, game.pieceInfos.size());
            // Each placement shows the toast "The correct Puzzle", except the fourth, which shows
            // "GAME OVER".
            assertEquals(placed < 4 ? "The correct Puzzle" : "GAME OVER", ShadowToast.getTextOfLatestToast());
        }
    }
}
