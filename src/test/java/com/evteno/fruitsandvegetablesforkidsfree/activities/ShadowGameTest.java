/*
 * Plays the shadow matching game. Each round puts three pictures in R.id.layout and three outlines
 * in rl_wrapper_shadow, and a picture snaps onto the outline whose pieceId matches its own. drop
 * sends DOWN at the picture's margins, then one MOVE and an UP at a window point, and waits.
 * middleOf supplies that point as an outline's centre in window coordinates. The first test drops
 * a picture on a wrong outline, which sends it back to its margins, and then on its own. The
 * second test plays three rounds, nine matches in all, through to the bubbles that close the game.
 */
package com.evteno.fruitsandvegetablesforkidsfree.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.evteno.fruitsandvegetablesforkidsfree.R;
import com.evteno.fruitsandvegetablesforkidsfree.model.PieceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class ShadowGameTest {

    /** The point where a picture dropped onto the outline lands in the outline's middle. */
    private static int[] middleOf(PieceView outline) {
        int[] at = new int[2];
        outline.getLocationInWindow(at);
        // The centre is the window location plus half the size. For example, an outline at (100,
        // 40) sized 80x60 gives (140, 70).
        return new int[]{at[0] + outline.getWidth() / 2, at[1] + outline.getHeight() / 2};
    }

    private static void drop(PieceView piece, int[] at) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) piece.getLayoutParams();
        App.touch(piece, MotionEvent.ACTION_DOWN, params.leftMargin, params.topMargin);
        App.touch(piece, MotionEvent.ACTION_MOVE, at[0], at[1]);
        App.touch(piece, MotionEvent.ACTION_UP, at[0], at[1]);
        App.idle(1000);
    }

    private static PieceView outline(ShadowPuzzleGameActivity game, PieceView piece) {
        // The outline is looked up among game.shadows by the picture's pieceId.
        return ShadowPuzzleGameActivity.findPieceById(game.shadows, piece.pieceId);
    }

    private static ShadowPuzzleGameActivity open() throws Exception {
        ShadowPuzzleGameActivity game = App.open(App.mainMenu(), R.id.btn_shadow);
        App.idle(2500);
        return game;
    }

    @Test
    public void aPictureSnapsOnItsOwnOutlineAndGoesBackFromAnother() throws Exception {
        ShadowPuzzleGameActivity game = open();
        assertEquals(3, ((ViewGroup) game.findViewById(R.id.layout)).getChildCount());
        assertEquals(3, ((ViewGroup) game.findViewById(R.id.rl_wrapper_shadow)).getChildCount());

        PieceView piece = game.pieces.get(0);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) piece.getLayoutParams();
        int homeLeft = params.leftMargin, homeTop = params.topMargin;
        int[] own = middleOf(outline(game, piece));
        // the other outline farthest from the picture's own
        int[] far = own;
        for (PieceView other : game.shadows) {
            int[] at = middleOf(other);
            // Distances are Manhattan distances from the picture's own centre. far starts at own,
            // whose distance is 0, so any other outline with a different centre replaces it and
            // the farthest one wins.
            if (Math.abs(at[0] - own[0]) + Math.abs(at[1] - own[1]) > Math.abs(far[0] - own[0]) + Math.abs(far[1] - own[1])) far = at;
        }
        drop(piece, far);
        assertTrue(piece.movable);
        // After the wrong drop the picture is back at exactly the margins it had before.
        assertEquals(homeLeft, params.leftMargin);
        assertEquals(homeTop, params.topMargin);
        drop(piece, own);
        // A matched picture is locked in place, its outline is hidden and one match is counted.
        assertFalse(piece.movable);
        assertEquals(View.INVISIBLE, outline(game, piece).getVisibility());
        assertEquals(1, game.matchedCount);
    }

    @Test
    public void threeHitsDealTheNextRoundAndNineEndInBubblesThatCloseTheGame() throws Exception {
        ShadowPuzzleGameActivity game = open();
        AtomicInteger popped = App.popEachBubble(game.mainLayout);
        for (int round = 0; round < 3; round++) {
            ArrayList<PieceView> pieces = game.pieces;
            for (PieceView piece : pieces) drop(piece, middleOf(outline(game, piece)));
            App.idle(2500);
            // In the first two rounds, three matches deal a new pieces list. After the third round
            // the game ends instead.
            if (round < 2) assertNotSame(pieces, game.pieces);
        }
        assertEquals(9, game.matchedCount);
        assertEquals(14, popped.get());
        assertTrue(game.isFinishing());
    }
}
