/*
 * When a puzzle piece's animation ends, pushes that piece behind the others on the UI thread. From
 * Lollipop on it sets the piece's Z to minus the activity's pieceProgress, so with pieceProgress 3
 * the Z is -3; on older versions it moves the view to child index 0, which is drawn first and so
 * lies under its siblings.
 */
package com.evteno.fruitsandvegetablesforkidsfree.activities;

import android.support.v4.view.ViewCompat;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.evteno.fruitsandvegetablesforkidsfree.views.PuzzlePieceView;

public final class PieceAnimationListener implements Animation.AnimationListener {
    final PuzzlePieceView piece;
    final JigsawPuzzleGameActivity activity;

    public PieceAnimationListener(JigsawPuzzleGameActivity piecesAct, PuzzlePieceView view) {
        activity = piecesAct;
        piece = view;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        activity.runOnUiThread(new Runnable() {

            @Override
            public final void run() {
                if (piece != null) {
                    if (activity.isLollipop) {
                        ViewCompat.setZ(piece, -activity.pieceProgress);
                    } else {
                        final ViewGroup parent = (ViewGroup)piece.getParent();
                        if (parent != null) {
                            parent.removeView(piece);
                            parent.addView(piece, 0);
                        }
                    }
                }
            }
        });
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {

    }

    @Override
    public final void onAnimationStart(Animation animation) {

    }
}
