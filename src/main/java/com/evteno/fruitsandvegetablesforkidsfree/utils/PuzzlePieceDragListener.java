/*
 * Moves a puzzle piece with the finger by rewriting its RelativeLayout margins. ACTION_DOWN stores
 * the finger-to-corner offset, ACTION_MOVE applies clamped positions, and ACTION_UP snaps and
 * locks the piece when it is close enough to originX/originY. Inside JigsawPuzzleGameActivity a
 * placed piece also plays sounds, fades the background by progress and moves the next piece in.
 * When every piece is locked, it records the completed puzzle and shows its title.
 */
package com.evteno.fruitsandvegetablesforkidsfree.utils;

import android.media.MediaPlayer;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.evteno.fruitsandvegetablesforkidsfree.R;
import com.evteno.fruitsandvegetablesforkidsfree.activities.JigsawPuzzleGameActivity;
import com.evteno.fruitsandvegetablesforkidsfree.activities.MainActivity;
import com.evteno.fruitsandvegetablesforkidsfree.activities.PieceAnimationListener;
import com.evteno.fruitsandvegetablesforkidsfree.activities.PuzzleCompletionListener;
import com.evteno.fruitsandvegetablesforkidsfree.views.PuzzlePieceView;

/**
 * Drags a PuzzlePieceView by its RelativeLayout margins and snaps it when it is released near
 * originX/originY. In JigsawPuzzleGameActivity it also drives sounds, progress and completion.
 */
public final class PuzzlePieceDragListener implements View.OnTouchListener {
    /**
     * Set on ACTION_DOWN and read on each later ACTION_MOVE. There is one pair per listener, so it
     * holds the offset of the most recent touch-down only.
     */
    private float offsetX, offsetY;
    private int boardWidth;
    private int boardHeight;
    /**
     * The snap threshold is the piece diagonal divided by this value.
     */
    private double sizeDivisor = 6; // Controls distance threshold for snapping the piece
    private AppCompatActivity activity; // Reference to the current activity

    public PuzzlePieceDragListener(AppCompatActivity activity, int boardWidth, int boardHeight) {
        this.activity = activity;
        this.boardWidth = boardWidth;
        this.boardHeight = boardHeight;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Raw screen coordinates are mixed with margins. This is consistent because only the
        // offset stored on ACTION_DOWN is subtracted from them.
        float dragX = event.getRawX();
        float dragY = event.getRawY();

        // Calculate snap threshold
        double size = Math.pow(view.getWidth(), 2) + Math.pow(view.getHeight(), 2);
        // Example: a 120x90 view has a diagonal of 150, which gives a threshold of 25 and a
        // maxDistance of 100.
        double threshold = Math.sqrt(size) / sizeDivisor;
        double maxDistance = 4 * threshold;

        // The view must be a PuzzlePieceView with RelativeLayout params, or the casts throw.
        PuzzlePieceView piece = (PuzzlePieceView) view;
        // The event is still consumed, so a locked piece swallows touches.
        if (!piece.movable) return true; // Prevent moving a locked piece

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();

        // The mask strips the pointer-index bits, so multi-touch action codes still match these
        // cases.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Store the position difference between finger and top-left of piece
                offsetX = dragX - params.leftMargin;
                offsetY = dragY - params.topMargin;
                piece.bringToFront(); // Bring dragged piece to front
                break;

            case MotionEvent.ACTION_MOVE:
                int targetLeft = (int) (dragX - offsetX);
                // If either axis would move maxDistance or more from the current margin, this
                // event is ignored and the piece stays put.
                int targetTop = (int) (dragY - offsetY);

                // Prevent sudden large jumps
                if (StrictMath.abs(targetLeft - params.leftMargin) < maxDistance &&
                        StrictMath.abs(targetTop - params.topMargin) < maxDistance) {

                    // Allow placing 50% outside top-left of the board
                    if (targetLeft < -piece.pieceWidth / 2) targetLeft = -piece.pieceWidth / 2;
                    if (targetTop < -piece.pieceHeight / 2) targetTop = -piece.pieceHeight / 2;

                    // Allow placing 50% outside bottom-right of the board
                    if (targetLeft > boardWidth - piece.pieceWidth / 2)
                        targetLeft = boardWidth - piece.pieceWidth / 2;
                    // Example: with a board width of 600 and a piece width of 120, left is clamped
                    // to the range -60 to 540, so at least half of the piece stays on the board.
                    if (targetTop > boardHeight - piece.pieceHeight / 2)
                        targetTop = boardHeight - piece.pieceHeight / 2;


                    // Apply new position
                    params.leftMargin = targetLeft;
                    params.topMargin = targetTop;
                    view.setLayoutParams(params);
                }
                break;

            case MotionEvent.ACTION_UP:
                // Check if the piece is near its correct position
                int distanceX = StrictMath.abs(piece.originX - params.leftMargin);
                int distanceY = StrictMath.abs(piece.originY - params.topMargin);

                // The check uses a per-axis box, not a circle. With a threshold of 25, an offset
                // of (20, 30) does not snap.
                if (distanceX <= threshold && distanceY <= threshold) {
                    // Snap to correct position
                    params.leftMargin = piece.originX;
                    params.topMargin = piece.originY;
                    view.setLayoutParams(params);

                    // Lock the piece
                    piece.movable = false;

                    // Only the jigsaw puzzle activity reacts to a placed piece
                    if (activity.getClass().equals(JigsawPuzzleGameActivity.class)) {
                        // The class is compared exactly, so a subclass of the jigsaw activity gets
                        // no sounds or progress.
                        JigsawPuzzleGameActivity jigsawActivity = (JigsawPuzzleGameActivity) activity;

                        // Start zoom-out animation
                        view.startAnimation(jigsawActivity.zoomOutAnim);
                        // The listener is set on the single shared animation, replacing the
                        // previous piece's listener each time.
                        jigsawActivity.zoomOutAnim.setAnimationListener(new PieceAnimationListener(jigsawActivity, piece));

                        // Count movable pieces
                        int movableCount = 0;
                        // The count already excludes the piece just locked, so reaching zero means
                        // this was the last one.
                        for (PuzzlePieceView pieceView : jigsawActivity.pieces) {
                            if (pieceView.movable) movableCount++;
                        }

                        // If all pieces are locked (puzzle complete)
                        if (movableCount == 0) {
                            jigsawActivity.backgroundView.setAlpha(0.49f);

                            // Remember this puzzle as completed and save the list
                            if (!jigsawActivity.singlePiece && jigsawActivity.puzzleIds != null) {
                                // Removing and then re-adding moves the index to the end of the
                                // list without creating a duplicate.
                                if (jigsawActivity.puzzleIds.contains(jigsawActivity.puzzleIndex)) {
                                    jigsawActivity.puzzleIds.remove(jigsawActivity.puzzleIds.indexOf(jigsawActivity.puzzleIndex));
                                }
                                jigsawActivity.puzzleIds.add(jigsawActivity.puzzleIndex);
                                if (jigsawActivity.sharedName != null && !jigsawActivity.sharedName.isEmpty()) {
                                    MainActivity.saveIntList(jigsawActivity, jigsawActivity.sharedName, jigsawActivity.puzzleIds);
                                }
                            }

                            // This replays whichever sound the player currently holds, and the
                            // completion listener then handles the finished puzzle.
                            if (jigsawActivity.narrationPlayer != null) {
                                jigsawActivity.narrationPlayer.start();
                                jigsawActivity.narrationPlayer.setOnCompletionListener(new PuzzleCompletionListener(jigsawActivity));
                            }

                            // Show title of the puzzle
                            if (jigsawActivity.titleText != null) {
                                jigsawActivity.titleText.setVisibility(View.VISIBLE);
                                jigsawActivity.titleText.setText(jigsawActivity.puzzleItems.get(jigsawActivity.puzzleIndex).displayName);
                            }
                            // This returns before the sound and progress code, so pieceProgress is
                            // not incremented for the final piece.
                            return true;
                        }

                        // Play correct placement sound
                        if (jigsawActivity.pieceProgress == 0) {
                            // On the first placement, any earlier player is released and replaced
                            // by the connect effect. Later placements reuse that player.
                            if (jigsawActivity.narrationPlayer != null) {
                                jigsawActivity.narrationPlayer.stop();
                                jigsawActivity.narrationPlayer.reset();
                                jigsawActivity.narrationPlayer.release();
                            }

                            // Play different sound for tablet
                            jigsawActivity.narrationPlayer = MediaPlayer.create(jigsawActivity,
                                    jigsawActivity.isOldAndroid ? R.raw.effect_connect_long_1 : R.raw.effect_connect);

                            // MediaPlayer.create can return null, so playback is skipped in that
                            // case.
                            if (jigsawActivity.narrationPlayer != null) {
                                // The player is rewound on newer devices. On old ones it starts
                                // without seeking.
                                if (!jigsawActivity.isOldAndroid) jigsawActivity.narrationPlayer.seekTo(0);
                                jigsawActivity.narrationPlayer.start();
                                // This drops any completion listener left from earlier narration,
                                // so the connect sound does not trigger it.
                                jigsawActivity.narrationPlayer.setOnCompletionListener(null);
                            }
                        } else if (jigsawActivity.narrationPlayer != null) {
                            if (!jigsawActivity.isOldAndroid) jigsawActivity.narrationPlayer.seekTo(0);
                            jigsawActivity.narrationPlayer.start();
                        }

                        // Update progress and fade background
                        jigsawActivity.pieceProgress++;
                        // Example: with a pieceCount of 4, the alpha goes 0.75, 0.5, 0.25. The
                        // last piece takes the completion path instead, which sets the alpha to
                        // 0.49.
                        float progress = 1f - (float) jigsawActivity.pieceProgress / jigsawActivity.pieceCount;
                        jigsawActivity.backgroundView.setAlpha(progress);

                        // Automatically move the next piece in sequence
                        for (PuzzlePieceView nextPieceView : jigsawActivity.pieces) {
                            // Only the unplaced piece whose index is one lower is brought in, and
                            // the loop stops at the first match.
                            if (nextPieceView.index == piece.index - 1 && nextPieceView.movable) {
                                // Calculate visible area of the pieces layout
                                int maxLeft = jigsawActivity.piecesLayout.getWidth() - nextPieceView.pieceWidth;
                                int maxTop = jigsawActivity.piecesLayout.getHeight() - nextPieceView.pieceHeight;

                                int centeredLeft = maxLeft;                  // Shift far right
                                int centeredTop = maxTop / 2;                // Vertically centered

                                // Position the new piece with small padding
                                RelativeLayout.LayoutParams nextParams = (RelativeLayout.LayoutParams) nextPieceView.getLayoutParams();
                                // Example: an 800x480 layout with a 120x90 piece gives a maxLeft
                                // of 680 and a centeredTop of 195, so the margins become 670 and
                                // 185.
                                nextParams.leftMargin = centeredLeft - 10;
                                nextParams.topMargin = centeredTop - 10;
                                nextPieceView.setLayoutParams(nextParams);

                                // Bring active piece to front
                                nextPieceView.bringToFront();
                                break;
                            }
                        }
                    }
                }
                break;
        }
        // Returning true for every action keeps this view receiving the rest of the gesture.
        return true;
    }
}
