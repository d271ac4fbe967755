/*
 * Runs the end-of-picture sequence when the player it is attached to finishes. It sets
 * pieceProgress to -1 so onTouch ignores touches, clears the pieces and shows the full picture
 * with the ghost animation. Three sounds then follow in a chain: the congratulation effect, the
 * current item's own sound, and on that sound's completion a call to advancePuzzle, which shows
 * the next picture or the celebration. Each step returns first if the activity is finishing.
 */
package com.evteno.fruitsandvegetablesforkidsfree.activities;

import android.media.MediaPlayer;

import com.evteno.fruitsandvegetablesforkidsfree.R;

public final class PuzzleCompletionListener implements MediaPlayer.OnCompletionListener {
    final JigsawPuzzleGameActivity game;

    public PuzzleCompletionListener(JigsawPuzzleGameActivity activity) {
        game = activity;
    }

    @Override
    public final void onCompletion(final MediaPlayer player) {
        if (game.finishing) {
            return;
        }
        game.pieceProgress = -1;
        game.piecesLayout.removeAllViews();
        game.puzzleImage.clearAnimation();
        game.puzzleImage.startAnimation(game.ghostAnim);
        game.puzzleImage.setAlpha(1f);

        // The finished effect is released before the congratulation sound takes its place in the
        // shared field.
        if (game.effectPlayer != null) {
            game.effectPlayer.stop();
            game.effectPlayer.release();
            game.effectPlayer = null;
        }

        game.effectPlayer = MediaPlayer.create(game, R.raw.effect_congr);

        if (game.effectPlayer != null) {
            game.effectPlayer.start();
            game.effectPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public final void onCompletion(final MediaPlayer player) {
                    if (game.finishing) {
                        return;
                    }
                    // Any earlier narration is released before a new one for the current
                    // puzzleIndex is created; MediaPlayer.create can return null, so advancing
                    // depends on it succeeding.
                    if (game.narrationPlayer != null && game.narrationPlayer.isPlaying()) {
                        game.narrationPlayer.stop();
                        game.narrationPlayer.reset();
                        game.narrationPlayer.release();
                    } else if (game.narrationPlayer != null) game.narrationPlayer.release();
                    game.narrationPlayer = MediaPlayer.create(game, game.puzzleItems.get(game.puzzleIndex).soundRes);
                    if (game.narrationPlayer != null) {
                        game.narrationPlayer.start();
                        game.narrationPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                game.advancePuzzle();

                            }
                        });
                    }
                }
            });
        }
    }
}
