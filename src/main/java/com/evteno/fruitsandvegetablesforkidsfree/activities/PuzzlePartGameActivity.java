/*
 * Runs a one-picture jigsaw round. createPieces cuts the item's picture into rows by columns
 * notched pieces and draws their outlines on a darkened board, placePieces fans them out, and
 * DragListener snaps a piece home when it is dropped near its spot. onPieceDropped plays a snap
 * effect, or, once no piece is movable, records the item and chains connect, congratulation,
 * victory and item sounds into advancePuzzle, whose second call launches bubbles or rockets that
 * finish the activity when all are gone. Callbacks share voicePlayer, sfxPlayer and the exiting
 * flag, which the completion callbacks check before acting.
 */
package com.evteno.fruitsandvegetablesforkidsfree.activities;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evteno.fruitsandvegetablesforkidsfree.R;
import com.evteno.fruitsandvegetablesforkidsfree.model.FruitItem;
import com.evteno.fruitsandvegetablesforkidsfree.utils.BitmapUtils;
import com.evteno.fruitsandvegetablesforkidsfree.views.PuzzlePieceView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class PuzzlePartGameActivity extends AppCompatActivity {
    /**
     * Number of bubbles or rockets per launch; the activity finishes once this many have been
     * removed.
     */
    private final int bubbleCount = 14;
    private final int smallSize = 128;
    private final int defaultHeight = 128;
    /**
     * fullWidth also sets the bubble spread: launchBubbles keeps fullWidth/2 px clear of the left
     * edge and picks among screenWidth - fullWidth positions.
     */
    private final int fullWidth = 512;
    private final int fullHeight = 512;
    private final int modeSingle = 1;
    private final int modeDouble = 2;
    private final int modeTriple = 3;
    private final int modeQuad = 4;
    ImageButton quitButton;
    FrameLayout puzzleLayout;
    ImageButton soundButton;
    Animation victoryAnimation;
    Animation zoomOutAnimation;
    ImageView puzzleImage;
    RelativeLayout mainLayout;
    ImageView woodenImage;
    ImageView thumbBackground;
    /**
     * Read from MainActivity statics when the activity object is built; it chooses the requested
     * size of the wall thumbnail in onCreate, 128 by 128 when lowMemory and 512 by 512 otherwise.
     */
    boolean lowMemory = MainActivity.lowMemory;
    int thumbWidth = lowMemory ? smallSize : fullWidth;
    int thumbHeight = !lowMemory ? fullHeight : defaultHeight;
    /**
     * Index into puzzles of the item being played; advancePuzzle moves it on and wraps it to 0
     * past the end.
     */
    int selectedPuzzle = 0;
    /**
     * Count of snaps in the current puzzle: loadPuzzleImage resets it to 0, each snap that leaves
     * movable pieces adds one, and completion sets it to -1. At 0 the connect sound player is made
     * afresh; after that the same player is replayed.
     */
    int animationStep = 0;
    /**
     * voicePlayer holds the connect effect during play, then the phonic clip and the item sound;
     * sfxPlayer holds short effects such as congratulation, claps, crack and bubble pops. Each is
     * stopped or released before being replaced.
     */
    MediaPlayer voicePlayer;
    MediaPlayer sfxPlayer;
    /**
     * Loaded from preferences in onCreate; when true the looping phonic clip follows the
     * congratulation sound.
     */
    boolean soundOn = false;
    // chứa các thành phần puzzle
    ArrayList<PuzzlePieceView> pieces;
    int currentLevel = 0;
    /**
     * Set by back press, the second quit tap and onDestroy; the completion and animation callbacks
     * return early once it is set, so no sound or next puzzle starts after leaving.
     */
    boolean exiting = false;
    /**
     * Bubbles removed so far, by a tap or by reaching the top; reaching bubbleCount finishes the
     * activity.
     */
    int finishedCount = 0;
    /**
     * On API 21 and above a placed piece is lowered with a negative elevation; older versions move
     * it to index 0 in its parent instead.
     */
    boolean useTranslationCompat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    boolean animating = false;
    String sharedName = "";
    /**
     * Indices of completed puzzles, ordered by last completion and persisted under sharedName; it
     * stays null when no sharedName was passed, so nothing is recorded.
     */
    ArrayList<Integer> savedPuzzles;
    /**
     * advancePuzzle loads a picture only while this reads 1 before its increment, so one puzzle is
     * played and the next call ends with the bubble screen.
     */
    int puzzleCounter = 1;
    /**
     * rows times columns, recomputed in onCreate and advancePuzzle; it sizes the piece list.
     */
    int pieceCount = 4;
    int rows = 1;
    int columns = 2;
    int difficulty = 1;
    int pieceStyle = 2;
    //save width and height screen
    private int screenHeight = MainActivity.screenHeight;
    private int screenWidth = MainActivity.screenWidth;
    private float screenDensity = MainActivity.screenDensity;
    ArrayList<FruitItem> puzzles;
    /**
     * 1 gives curved notched pieces with outlines on the board; any other value keeps plain
     * rectangular crops and draws no outline.
     */
    int edgeStyle = 1;

    /**
     * Builds one PuzzlePieceView per cell, row by row, and sets the finished board on woodenImage.
     * Sizes come from puzzleImage's image matrix and view size, so it needs that view laid out
     * with its bitmap; the returned pieces carry originX/originY but are not yet added to
     * puzzleLayout.
     */
    private ArrayList<PuzzlePieceView> createPieces() {
        // Clears the pieces of any earlier round before new ones are cut.
        puzzleLayout.removeAllViews();
        ImageView image = puzzleImage;
        Paint paint = new Paint();
        ImageView finalImage = woodenImage;
        ArrayList<PuzzlePieceView> puzzleList = new ArrayList<>(pieceCount);
        Bitmap picture = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int[] bounds = new int[4];

        // bounds holds left, top, shown width and shown height of the picture as drawn, with the
        // picture taken as centred in the view.
        if (image != null) {
            if (image.getDrawable() != null) {
                Matrix imageMatrix = image.getImageMatrix();
                float[] values = new float[9];
                imageMatrix.getValues(values);
                float scaleX = values[Matrix.MSCALE_X];
                float scaleY = values[Matrix.MSCALE_Y];
                Drawable drawable = image.getDrawable();
                int intrinsicWidth = drawable.getIntrinsicWidth();
                int intrinsicHeight = drawable.getIntrinsicHeight();
                // Matrix scale times intrinsic size gives the on-screen size; for example 400 px
                // intrinsic at scale 2.5 shows 1000 px.
                int shownWidth = Math.round(intrinsicWidth * scaleX);
                int shownHeight = Math.round(intrinsicHeight * scaleY);
                bounds[2] = shownWidth;
                bounds[3] = shownHeight;
                int width = image.getWidth();
                // Centred padding, negative when the shown picture is larger than the view.
                int paddingTop = (image.getHeight() - shownHeight) / 2;
                int paddingLeft = (width - shownWidth) / 2;
                bounds[0] = paddingLeft;
                bounds[1] = paddingTop;
            }
        }

        int left = bounds[0];
        int top = bounds[1];
        int imageWidth = bounds[2];
        int imageHeight = bounds[3];

        // Trims |left| px from each side and |top| px from top and bottom. Example: view 800 wide,
        // shown width 1000, left -100: width = 1000 - 200 = 800, cropped from x = 100, which is
        // the part the view shows.
        int width = imageWidth - Math.abs(left) * 2;
        int height = imageHeight - Math.abs(top) * 2;
        // The wood texture is scaled to the shown size and cropped the same way as the picture, so
        // both bitmaps line up pixel for pixel.
        Bitmap board = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_background_wooden_1), imageWidth, imageHeight, true);

        board = Bitmap.createBitmap(board, Math.abs(left), Math.abs(top), width, height);
        picture = Bitmap.createScaledBitmap(picture, imageWidth, imageHeight, true);

        picture = Bitmap.createBitmap(picture, Math.abs(left), Math.abs(top), width, height);

        // Integer division: leftover pixels at the right and bottom belong to no piece. Width 803
        // with 4 columns gives 200 px columns and leaves 3 px out.
        int colWidth = width / columns;
        int rowHeight = height / rows;

        int y = 0;
        int x;

        int leftNotch;
        int topNotch;
        int notchSize;

        for (int row = 0; row < rows; row++) {
            x = 0;
            for (int col = 0; col < columns; col++) {
                if (edgeStyle == 1) {
                    // Every piece outside the first column and row extends colWidth/4 left and
                    // rowHeight/4 up into its neighbour, giving room for its outward bulge;
                    // notchSize, an eighth of the smaller cell side, fits in that strip. Example:
                    // a 200 by 160 cell gives leftNotch 50, topNotch 40 and notchSize 20.
                    leftNotch = col > 0 ? colWidth / 4 : 0;
                    topNotch = row > 0 ? rowHeight / 4 : 0;
                    notchSize = Math.min(colWidth / 8, rowHeight / 8);
                } else {

                    leftNotch = 0;
                    topNotch = 0;
                    notchSize = 0;
                }

                // For col > 0, x - leftNotch is at least three quarters of colWidth, so the crop
                // starts inside the picture and ends at x + colWidth.
                Bitmap b = Bitmap.createBitmap(picture, Math.max((x) - leftNotch, 0), Math.max((y) - topNotch, 0), colWidth + leftNotch, rowHeight + topNotch);

                PuzzlePieceView puzzlePieceView = new PuzzlePieceView(getApplicationContext());
                puzzlePieceView.setImageBitmap(b);


                // Target layout position of the piece's top-left corner, shifted back by the notch
                // margins so the cell body lines up with the picture.
                puzzlePieceView.originX = image.getLeft() + x - leftNotch;
                puzzlePieceView.originY = image.getTop() + y - topNotch;

                // Sizes include the notch margins; placePieces uses them as layout size and
                // DragListener uses them for clamping.
                puzzlePieceView.pieceWidth = b.getWidth();
                puzzlePieceView.pieceHeight = b.getHeight();

                Bitmap pieceBitmap = Bitmap.createBitmap(b.getWidth(), b.getHeight(), Bitmap.Config.ARGB_8888);


                if (edgeStyle == 1) {

                    Canvas canvas = new Canvas(pieceBitmap);
                    Path path = new Path();

                    // The outline runs clockwise from the cell body's top-left. Each notched edge
                    // goes straight to 1%, curves through a cubic whose control points sit at 1/6
                    // and 5/6 pushed notchSize off the edge, and rejoins at 99%. Top and left
                    // edges bulge outward into the margin strip, while right and bottom edges dip
                    // inward by the same amount, so neighbouring pieces interlock.
                    path.moveTo(leftNotch, topNotch);

                    // The first row keeps a straight top edge; likewise the last column keeps a
                    // straight right edge, the last row a straight bottom and the first column a
                    // straight left edge.
                    if (row == 0) {
                        path.lineTo(b.getWidth(), topNotch);
                    } else {

                        path.lineTo(leftNotch + ((b.getWidth() - leftNotch) / 100), topNotch);
                        path.cubicTo(
                                leftNotch + ((b.getWidth() - leftNotch) / 6), topNotch - notchSize,
                                leftNotch + ((b.getWidth() - leftNotch) / 6) * 5, topNotch - notchSize,
                                leftNotch + ((b.getWidth() - leftNotch) * 99 / 100), topNotch + 0

                        );

                        path.lineTo(b.getWidth(), topNotch);
                    }

                    if (col != columns - 1) {
                        path.lineTo(b.getWidth(), topNotch + ((b.getHeight() - topNotch) / 100));
                        path.cubicTo(
                                b.getWidth() - notchSize, topNotch + ((b.getHeight() - topNotch) / 6),
                                b.getWidth() - notchSize, topNotch + ((b.getHeight() - topNotch) / 6) * 5,
                                b.getWidth(), topNotch + ((b.getHeight() - topNotch) * 99 / 100));
                    }

                    path.lineTo(b.getWidth(), b.getHeight());

                    if (row == rows - 1) {
                        path.lineTo(leftNotch, b.getHeight());
                    } else {
                        path.lineTo(leftNotch + ((b.getWidth() - leftNotch) * 99 / 100), b.getHeight());
                        path.cubicTo(
                                leftNotch + ((b.getWidth() - leftNotch) / 6) * 5, b.getHeight() - notchSize,
                                leftNotch + ((b.getWidth() - leftNotch) / 6), b.getHeight() - notchSize,
                                leftNotch + ((b.getWidth() - leftNotch) / 100), b.getHeight() + 0);
                        path.lineTo(leftNotch, b.getHeight());
                    }


                    if (col != 0) {
                        path.lineTo(leftNotch, topNotch + ((b.getHeight() - topNotch) * 99 / 100));
                        path.cubicTo(
                                leftNotch - notchSize, topNotch + ((b.getHeight() - topNotch) / 6) * 5,
                                leftNotch - notchSize, topNotch + ((b.getHeight() - topNotch) / 6),
                                leftNotch, topNotch + ((b.getHeight() - topNotch) / 100));
                    }
                    path.close();

                    Paint pt = new Paint();
                    pt.setColor(Color.BLACK);

                    pt.setStyle(Paint.Style.FILL);
                    pt.setAntiAlias(true);

                    // The black fill marks the piece shape; SRC_IN then keeps the picture only
                    // inside it, leaving the area outside the path transparent.
                    canvas.drawPath(path, pt);

                    pt.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                    canvas.drawBitmap(b, 0, 0, pt);

                    // The same path is stroked in translucent black onto the board at the piece's
                    // offset, so the board shows every piece outline.
                    paint.setColor(0x49000000);

                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(9.9F);


                    Canvas canvas1 = new Canvas(board);
                    canvas1.translate(x - leftNotch, y - topNotch);
                    canvas1.drawPath(path, paint);
                    // Only notched pieces get the masked bitmap; otherwise the rectangular crop
                    // set earlier stays.
                    puzzlePieceView.setImageBitmap(pieceBitmap);
                }


                puzzleList.add(puzzlePieceView);

                x += colWidth;
            }
            y += rowHeight;
        }
        // Board finishing: DST_IN keeps the wood only where the picture has alpha, a 221-alpha
        // black copy of the same mask is stretched 13.5 px past the sides and 9 px past top and
        // bottom to form a dark frame, and the wood is drawn over it.
        width = picture.getWidth();
        height = picture.getHeight();

        Bitmap shapedBoard = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas1 = new Canvas(shapedBoard);


        Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas1.drawBitmap(board, 0, 0, null);
        canvas1.drawBitmap(picture, 0, 0, maskPaint);

        RectF rectF = new RectF(-13.50f, -9, width + 13.50f, height + 9);

        Bitmap bmpWoodenEdge = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas woodenCanvas = new Canvas(bmpWoodenEdge);


        Paint paintWoodenEdge = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintWoodenEdge.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        int alpha = 221;
        int red = 0;
        int green = 0;
        int blue = 0;

        // Packs the ARGB channels into one int, here black at alpha 221.
        int color = (alpha << 24) | (red << 16) | (green << 8) | blue;
        woodenCanvas.drawColor(color);

        woodenCanvas.drawBitmap(picture, 0, 0, maskPaint);

        Bitmap boardImage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas2 = new Canvas(boardImage);

        Paint edgePaint = new Paint();
        edgePaint.setAlpha(255);
        canvas2.drawBitmap(bmpWoodenEdge, null, rectF, edgePaint);


        canvas2.drawBitmap(shapedBoard, 0, 0, null);

        finalImage.setImageBitmap(boardImage);
        // Undoes the zero alpha set on woodenImage when the previous puzzle was completed.
        finalImage.setAlpha(1.0f);

        return puzzleList;
    }

    /**
     * Moves the view down by distance px over 500 ms through translationY; the quit button uses it
     * to show that it is armed.
     */
    private void slideView(final View view, float distance) {
        ValueAnimator animator = ValueAnimator.ofFloat(0, distance);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                view.setTranslationY(value);
            }
        });
        animator.start();
    }

    /**
     * Called by DragListener after a piece snaps and is locked. The puzzle counts as complete when
     * no piece in pieces is still movable.
     */
    private void onPieceDropped(final PuzzlePieceView piece) {
        if (exiting)
            return;
        boolean isCompleted = true;
        for (PuzzlePieceView puzzlePiece : pieces) {
            if (puzzlePiece.movable) {
                isCompleted = false;
                break;
            }
        }
        if (isCompleted) {

            // Moves the index to the end of the list without duplicates, then persists the list
            // when there is a key.
            if (savedPuzzles != null) {
                if (savedPuzzles.contains(selectedPuzzle)) {
                    int i = savedPuzzles.indexOf(selectedPuzzle);
                    savedPuzzles.remove(i);
                }
                savedPuzzles.add(selectedPuzzle);
                if (sharedName != null && !sharedName.isEmpty()) {
                    MainActivity.saveIntList(this, sharedName, savedPuzzles);
                }
            }

            // A puzzle of one piece had no earlier snap to create the connect effect, so it is made
            // here; any player left from the previous round is released first.
            if (animationStep == 0) {
                if (voicePlayer != null) voicePlayer.release();
                voicePlayer = MediaPlayer.create(this, R.raw.effect_connect);
            }
            // On completion the connect effect plays once more, and its end starts the victory
            // sequence.
            if (voicePlayer != null) {
                voicePlayer.start();
                voicePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (exiting)
                            return;
                        // -1 marks the finished puzzle; loadPuzzleImage sets it back to 0.
                        animationStep = -1;

                        // The pieces are removed and the board hidden so the victory animation
                        // runs on the whole picture alone.
                        puzzleLayout.removeAllViews();
                        woodenImage.setAlpha(0.0f);
                        puzzleImage.clearAnimation();
                        puzzleImage.startAnimation(victoryAnimation);


                        if (sfxPlayer != null) {
                            sfxPlayer.stop();
                            sfxPlayer.release();
                            sfxPlayer = null;
                        }
                        sfxPlayer = MediaPlayer.create(PuzzlePartGameActivity.this, R.raw.effect_congr);
                        if (sfxPlayer != null) {
                            sfxPlayer.start();

                            // With sound on, the item's phonic clip starts when the congratulation
                            // sound ends and is set to loop.
                            if (soundOn) {
                                sfxPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        if (exiting)
                                            return;
                                        sfxPlayer.setOnCompletionListener(null);
                                        if (voicePlayer != null) {
                                            voicePlayer.stop();
                                            voicePlayer.release();
                                            voicePlayer = null;
                                        }
                                        voicePlayer = MediaPlayer.create(PuzzlePartGameActivity.this, puzzles.get(selectedPuzzle).phonicRes);
                                        if (voicePlayer != null) {
                                            voicePlayer.start();
                                            voicePlayer.setLooping(true);
                                        }
                                    }
                                });
                            }
                        }

                        // The listener is set right after startAnimation; the animation advances
                        // on later frames, so it is attached before the animation ends.
                        victoryAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                if (exiting)
                                    return;
                                // Pauses the congratulation sound and swaps any voice player for
                                // the item's own sound; advancePuzzle runs when that sound
                                // finishes.
                                if (sfxPlayer != null) {

                                    sfxPlayer.pause();

                                }
                                if (voicePlayer != null) {
                                    if (voicePlayer.isPlaying()) {
                                        voicePlayer.stop();
                                        voicePlayer.reset();
                                        voicePlayer.release();
                                    } else voicePlayer.release();
                                }

                                voicePlayer = MediaPlayer.create(PuzzlePartGameActivity.this, puzzles.get(selectedPuzzle).soundRes);

                                if (voicePlayer != null) {
                                    voicePlayer.start();
                                    voicePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mp) {
                                            if (exiting)
                                                return;

                                            advancePuzzle();
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                    }
                });
            }

        } else {

            // Not yet complete: the snapped piece plays the shared zoom-out animation and is then
            // sent behind the loose pieces, while the connect sound plays.
            piece.startAnimation(zoomOutAnimation); // apply animation


            zoomOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {


                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if (piece != null) {

                                if (useTranslationCompat) {

                                    // animationStep has already been increased when the animation
                                    // ends, so placed pieces get elevations -1, -2 and so on,
                                    // drawn behind siblings still at zero.
                                    android.support.v4.view.ViewCompat.setZ(piece, -animationStep);

                                } else {

                                    ViewGroup v = (ViewGroup) piece.getParent();
                                    if (v != null) {
                                        v.removeView(piece);
                                        // Index 0 is drawn first, so the placed piece goes under
                                        // the others.
                                        v.addView(piece, 0);
                                    }
                                }
                            }
                        }
                    });
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            // On the first snap of a puzzle any earlier voice player is released and the connect
            // effect is created; later snaps restart that same player from the beginning.
            if (animationStep == 0) {
                if (voicePlayer != null) {
                    if (voicePlayer.isPlaying()) {
                        voicePlayer.stop();
                        voicePlayer.reset();
                        voicePlayer.release();
                    } else voicePlayer.release();
                }
                voicePlayer = MediaPlayer.create(this, R.raw.effect_connect);
                if (voicePlayer != null) {
                    voicePlayer.seekTo(0);
                    voicePlayer.start();
                    voicePlayer.setOnCompletionListener(null);
                }

            } else {
                if (voicePlayer != null) {
                    voicePlayer.seekTo(0);
                    voicePlayer.start();
                }
            }
            animationStep++;

        }
    }

    // xử lý bongbóng
    private void launchBubbles(final boolean rocket, final RelativeLayout layout) {

        // Launches bubbleCount bubbles, or rockets when rocket is true, rising from the bottom
        // edge; each is removed when tapped or when it reaches the top, and the activity finishes
        // once all are gone. finishedCount restarts here.
        animating = true;
        finishedCount = 0;

        for (int i = 0; i < bubbleCount; i++) {
            final ImageButton bubble = new ImageButton(this);
            // Tags of 999 and up let onDestroy find and remove these views.
            bubble.setTag(i + 999);
            Drawable d = null;
            // Fourteen views cycle through five images by i % 5: the first four images appear
            // three times and the fifth twice.
            switch (i % 5) {

                case 0:
                    if (rocket)
                        d = ContextCompat.getDrawable(PuzzlePartGameActivity.this, R.drawable.bg_selected_rocket_1);
                    else
                        d = ContextCompat.getDrawable(PuzzlePartGameActivity.this, R.drawable.bg_selected_bubble_1);
                    break;
                case 1:
                    if (rocket)
                        d = ContextCompat.getDrawable(PuzzlePartGameActivity.this, R.drawable.bg_selected_rocket_2);
                    else
                        d = ContextCompat.getDrawable(PuzzlePartGameActivity.this, R.drawable.bg_selected_bubble_2);
                    break;
                case 2:
                    if (rocket)
                        d = ContextCompat.getDrawable(PuzzlePartGameActivity.this, R.drawable.bg_selected_rocket_3);
                    else
                        d = ContextCompat.getDrawable(PuzzlePartGameActivity.this, R.drawable.bg_selected_bubble_3);
                    break;
                case 3:
                    if (rocket)
                        d = ContextCompat.getDrawable(PuzzlePartGameActivity.this, R.drawable.bg_selected_rocket_4);
                    else
                        d = ContextCompat.getDrawable(PuzzlePartGameActivity.this, R.drawable.bg_selected_bubble_4);
                    break;
                case 4:
                    if (rocket)
                        d = ContextCompat.getDrawable(PuzzlePartGameActivity.this, R.drawable.bg_selected_rocket_5);
                    else
                        d = ContextCompat.getDrawable(PuzzlePartGameActivity.this, R.drawable.bg_selected_bubble_5);
                    break;
            }
            bubble.setImageDrawable(d);
            bubble.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View bubbleView) {
                    // Selection marks a tapped bubble so that later taps on it do nothing.
                    if (!bubbleView.isSelected()) {
                        bubbleView.setSelected(true);
                        if (sfxPlayer != null) {
                            sfxPlayer.stop();
                            sfxPlayer.release();
                            sfxPlayer = null;
                        }
                        sfxPlayer = MediaPlayer.create(PuzzlePartGameActivity.this, !rocket ? R.raw.effect_balloon_blow2 : R.raw.effect_comedy_missle_launch);
                        if (sfxPlayer != null) {
                            if (!sfxPlayer.isPlaying()) {
                                sfxPlayer.start();

                            }

                        }


                        // Rockets grow to 1.5, fade to half and shoot 300 px up over 800 ms with
                        // an anticipate wind-up; bubbles grow to 1.9 and fade out in 199 ms where
                        // they are.
                        bubbleView
                                .animate()
                                .scaleX(rocket ? 1.5f : 1.9f)
                                .scaleY(!rocket ? 1.9f : 1.5f)
                                .alpha(rocket ? .5f : 0)
                                .translationY(rocket ? -300 : bubbleView.getTranslationY())
                                .setDuration(rocket ? 800 : 199)
                                .setInterpolator(rocket ? new AnticipateInterpolator() : new android.support.v4.view.animation.LinearOutSlowInInterpolator())
                                .setListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animator) {
                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animator) {
                                        // A bubble is counted only by the path that removes it,
                                        // since the other path then finds no parent. The
                                        // post-increment compares the old count, so the fourteenth
                                        // removal sees 13 and finishes the activity.
                                        ViewGroup v = (ViewGroup) bubble.getParent();
                                        if (v != null) {
                                            v.removeView(bubble);
                                            if (finishedCount++ >= bubbleCount - 1) {
                                                animating = false;
                                                finish();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animator) {
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animator) {
                                    }
                                });
                    }
                }
            });

            bubble.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // Each bubble is a sixth of the screen height wide and a third of it tall.
            bubble.setLayoutParams(new ViewGroup.LayoutParams(screenHeight / 6, screenHeight / 3));
            layout.addView(bubble);
            bubble.setBackgroundColor(Color.TRANSPARENT);

            // Horizontal range for the bubbles. Example: width 1920 gives nextInt(1408) + 256, so
            // 256 to 1663. A screen 512 px wide or narrower gives 256.
            final int translateX = new Random().nextInt(Math.max(1, screenWidth - (fullWidth))) + (fullWidth / 2);
            // Rise time is 4000 to 12999 ms, so bubbles reach the top at different times.
            final int duration = new Random().nextInt(9000) + 4000;
            bubble.setTranslationX(translateX);
            bubble.setTranslationY(screenHeight);

            // Rises from the bottom edge to 300 px above the top, speeding up on the way.
            ValueAnimator animator = ValueAnimator.ofFloat(screenHeight, -300);
            animator.setInterpolator(new AccelerateInterpolator());
            animator.setDuration(duration);

            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(final ValueAnimator animator) {
                    // After leaving, updates stop moving the bubble.
                    if (bubble != null && exiting) {
                        if (bubble != null) {
                            bubble.clearAnimation();
                        }
                        return;
                    }
                    float value = (float) animator.getAnimatedValue();

                    bubble.setTranslationY(value);
                    // When the value reaches -300, the end of the rise, the bubble is removed and
                    // counted unless a tap already removed it.
                    if (value == -300) {
                        ViewGroup v = (ViewGroup) bubble.getParent();

                        if (v != null) {
                            v.removeView(bubble);
                            animating = false;
                            if (finishedCount++ >= bubbleCount - 1) {
                                animating = false;
                                finish();
                            }
                        }
                    }
                }
            });
            animator.start();
        }
    }

    /**
     * Drags a movable piece by its layout margins and snaps it to originX/originY when released
     * close enough; locked pieces consume touches and stay put.
     */
    final class DragListener implements View.OnTouchListener {

        private float downX = 0, downY = 0;
        /**
         * The snap tolerance is the view's diagonal divided by this value; a 300 by 400 piece has
         * diagonal 500, so it snaps within about 55.6 px on each axis.
         */
        private  double snapDistance = 9;


        @Override
        public boolean onTouch(View view, MotionEvent event) {

            final float xx = event.getRawX();
            final float yy = event.getRawY();
            double diag = Math.sqrt(Math.pow(view.getWidth(), 2) + Math.pow(view.getHeight(), 2));
            double snapOffsetThreshold = diag / snapDistance;

            PuzzlePieceView piece = (PuzzlePieceView) view;
            if (!piece.movable) {
                return true;
            }
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();

            int viewHeight, viewWidth;
            int y, x;

            switch (event.getAction() & MotionEvent.ACTION_MASK) {

                case MotionEvent.ACTION_DOWN:

                    // Stores the finger's offset from the piece's margins so the piece does not
                    // jump under the finger when moved.
                    downX = xx - layoutParams.leftMargin;
                    downY = yy - layoutParams.topMargin;

                    // Raises the held piece above its siblings while it is dragged.
                    piece.bringToFront();
                    break;


                case MotionEvent.ACTION_MOVE:
                    x = (int) (xx - downX);
                    y = (int) (yy - downY);

                    viewWidth = piece.pieceWidth;
                    viewHeight = piece.pieceHeight;

                    // Clamps the margins so at least half of the piece's width and height stays on
                    // screen: x ranges from -w/2 to screenWidth - w/2, and y likewise.
                    if (x > screenWidth - viewWidth / 2) {
                        x = screenWidth - viewWidth / 2;
                    }

                    if (y > screenHeight - viewHeight / 2) {
                        y = screenHeight - viewHeight / 2;
                    }

                    if (x < -viewWidth / 2) {
                        x = -viewWidth / 2;
                    }

                    if (y < -viewHeight / 2) {
                        y = -viewHeight / 2;
                    }
                    layoutParams.leftMargin = x;
                    layoutParams.topMargin = y;
                    view.setLayoutParams(layoutParams);
                    break;
                case MotionEvent.ACTION_UP:
                    // Both axes must be within tolerance; otherwise the piece stays where it was
                    // dropped and remains movable.
                    int offsetX = StrictMath.abs(piece.originX - layoutParams.leftMargin);
                    int offsetY = StrictMath.abs(piece.originY - layoutParams.topMargin);

                    if (offsetX <= snapOffsetThreshold && offsetY <= snapOffsetThreshold) {

                        // Snaps exactly to the origin and locks the piece before onPieceDropped
                        // runs its completion check, which relies on movable being false.
                        layoutParams.leftMargin = piece.originX;
                        layoutParams.topMargin = piece.originY;
                        piece.setLayoutParams(layoutParams);

                        piece.movable = false;
                        onPieceDropped(piece);
                    }
                    break;

            }
            return true;
        }
    }

    /**
     * Passing true keeps selectedPuzzle, as onCreate does for the first round; no argument or
     * false advances it. A call that finds puzzleCounter at 1 and selectedPuzzle in range plays
     * the crack sound and loads that picture; otherwise it plays claps, wraps selectedPuzzle to 0
     * past the end and launches bubbles or rockets.
     */
    private void advancePuzzle(Boolean... params) {
        if (exiting)
            return;
        if (params == null || params.length == 0 || !params[0])
            selectedPuzzle++;

        pieceCount = rows * columns;

        // Any running effect is silenced and its completion listener dropped first.
        if (sfxPlayer != null) {
            sfxPlayer.setOnCompletionListener(null);
            sfxPlayer.stop();
            sfxPlayer.release();
            sfxPlayer = null;
        }
        if (puzzles != null && puzzleCounter++ <= 1 && puzzles.size() > selectedPuzzle) {
            sfxPlayer = MediaPlayer.create(this, R.raw.effect_elements_crack);
            if (sfxPlayer != null) {
                sfxPlayer.start();
            }

            loadPuzzleImage();
        } else {
            sfxPlayer = MediaPlayer.create(PuzzlePartGameActivity.this, R.raw.effect_claps);
            if (sfxPlayer != null) {
                if (!sfxPlayer.isPlaying()) {

                    sfxPlayer.start();
                }

            }

            if (puzzles.size() <= selectedPuzzle) {
                selectedPuzzle = 0;
            }

            // nextInt(2) % 2 == 0 holds half the time and then chooses rockets.
            launchBubbles(new Random().nextInt(2) % 2 == 0, mainLayout);
        }
    }

    /**
     * Shuffles the pieces, attaches one shared DragListener, adds each to puzzleLayout 10 px up
     * and left of its origin, and animates it to a slot on a half-layout grid: piece i goes to x =
     * W/2 times (i % 2) and y = H/2 times (i / 2). So i = 0 to 3 land at the corners of the four
     * quarters, and i = 4 starts a row at the bottom edge.
     */
    private void placePieces() {
        DragListener dragListener = new DragListener();
        Collections.shuffle(pieces);


        for (int i = 0; i < pieces.size(); i++) {
            final PuzzlePieceView piece = pieces.get(i);
            piece.movable = true;
            piece.index = i;
            piece.setOnTouchListener(dragListener);
            puzzleLayout.addView(piece);
            final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) piece.getLayoutParams();


            // NO_GRAVITY makes the margins offsets from the FrameLayout's top-left.
            layoutParams.gravity = Gravity.NO_GRAVITY;

            final int x = piece.originX;
            final int y = piece.originY;

            final int x2 = (puzzleLayout.getWidth() * (i % 2) / 2);

            final int y2 = (puzzleLayout.getHeight() * (i / 2) / 2);

            layoutParams.leftMargin = x - 10;
            layoutParams.topMargin = y - 10;
            layoutParams.width = piece.pieceWidth;
            layoutParams.height = piece.pieceHeight;

            ValueAnimator animator = ValueAnimator.ofFloat(x, x2);
            animator.setDuration(499);

            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    float value = (float) animator.getAnimatedValue();
                    layoutParams.leftMargin = (int) value;
                    if (x != x2) {
                        // topMargin moves in proportion to horizontal progress, so the piece
                        // travels in a straight line. Example: origin (100, 50), target (400,
                        // 300): at left 250, top = 150 × 250 / 300 + 50 = 175. When x equals x2
                        // this branch is skipped, which avoids dividing by zero, and
                        // setLayoutParams is not called.
                        layoutParams.topMargin = (int) (((Math.abs(value - x)) * (y2 - y)) / Math.abs(x2 - x)) + y;
                        piece.setLayoutParams(layoutParams);
                    }
                }
            });
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
        }
    }

    private void loadPuzzleImage() {
        // Resets animationStep, then on puzzleImage's queue decodes the item's picture at a 256 by
        // 192 request and cuts and places its pieces. When selectedPuzzle equals the list size, it
        // is only wrapped to 0 and nothing is loaded.
        if (exiting)
            return;
        if (puzzles != null && puzzles.size() == selectedPuzzle) {
            selectedPuzzle = 0;
            return;
        }
        animationStep = 0;
        final int imageRes = puzzles.get(selectedPuzzle).imageRes;

        // post runs the block only after onCreate returns, by which time victoryAnimation and
        // zoomOutAnimation have been loaded.
        puzzleImage.post(new Runnable() {
            @Override
            public void run() {
                puzzleImage.setImageBitmap(BitmapUtils.decodeSampledResource(getResources(), imageRes, 256, 256 * 3 / 4));
                pieces = createPieces();
                placePieces();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // exiting is set first so pending completion callbacks stop; the current effect is paused.
        exiting = true;
        if (sfxPlayer != null) {
            sfxPlayer.pause();
        }
        super.onBackPressed();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // name_shared is the preferences key for completed puzzles; without it no progress is
        // kept.
        sharedName = intent.getStringExtra("name_shared");
        currentLevel = intent.getIntExtra("current_level_game", 0);
        selectedPuzzle = intent.getIntExtra("current_selected_puzzle", 0);
        rows = intent.getIntExtra("rows", 1);
        // Columns default to 1 here, replacing the field's initial 2.
        columns = intent.getIntExtra("columns", 1);

        if (sharedName != null && !sharedName.isEmpty()) {
            savedPuzzles = MainActivity.loadIntList(this, sharedName);
            if (savedPuzzles == null) {
                savedPuzzles = new ArrayList<>();
            }
        }
        SharedPreferences sharedPref = getPreferences(Context.MODE_PRIVATE);
        // The sound setting lives in this activity's own preferences and defaults to off.
        soundOn = sharedPref.getBoolean(getString(R.string.status_sound_puzzle_part_game), false);

        pieceCount = rows * columns;
        difficulty = (currentLevel == 0 ? 2 : 3);
        pieceStyle = 2;
        setContentView(R.layout.activity_puzzle_part_game);

        puzzles = MainActivity.items;

        mainLayout = (RelativeLayout) this.findViewById(R.id.mainLayout);
        puzzleLayout = (FrameLayout) this.findViewById(R.id.layout);

        puzzleImage = (ImageView) this.findViewById(R.id.imageView);



        woodenImage = (ImageView) this.findViewById(R.id.imageViewWooden);

        thumbBackground = (ImageView) findViewById(R.id.iv_thumb_bg);
        thumbBackground.setImageBitmap(BitmapUtils.decodeSampledResource(getResources(), R.drawable.ic_wall_1, thumbWidth, thumbHeight));

        quitButton = (ImageButton) this.findViewById(R.id.btn_quitGame);
        quitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The first tap arms the quit button, sliding it down by 40% of its height with a
                // sound; a second tap sets exiting and finishes.
                if (!quitButton.isSelected()) {
                    if (sfxPlayer != null) {
                        sfxPlayer.stop();
                        sfxPlayer.release();
                        sfxPlayer = null;
                    }
                    sfxPlayer = MediaPlayer.create(PuzzlePartGameActivity.this, R.raw.effect_slide_short);
                    if (sfxPlayer != null) {
                        sfxPlayer.start();

                    }
                    quitButton.setSelected(true);
                    float distance = view.getHeight() * .4f;

                    slideView(view, distance);

                } else {
                    exiting = true;
                    finish();
                }
            }
        });


        soundButton = (ImageButton) findViewById(R.id.btn_sound);
        soundButton.setVisibility(View.INVISIBLE);
        // The sound button is hidden but kept in step with the setting: selected means sound off.
        soundButton.setSelected(!soundOn);

        soundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Toggles the setting and stores soundOn with a synchronous commit, so the next
                // launch reads it.
                v.setSelected(!v.isSelected());
                soundOn = !v.isSelected();

                SharedPreferences sharedPref = getPreferences(Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putBoolean(getString(R.string.status_sound_puzzle_part_game), soundOn);
                editor.commit();

            }
        });
        // true keeps the puzzle index passed in the intent.
        advancePuzzle(true);

        victoryAnimation = AnimationUtils.loadAnimation(this, R.anim.scale_victory);
        zoomOutAnimation = AnimationUtils.loadAnimation(this, R.anim.zoom_out_puzzle_part);
    }

    @Override
    public void onDestroy() {
        // exiting is set first so callbacks triggered while animations are cancelled or players
        // stopped return at once. Then both animations are cancelled, both players released,
        // drawable callbacks detached and leftover bubbles removed.
        exiting = true;
        if (victoryAnimation != null) {
            victoryAnimation.cancel();
            victoryAnimation.reset();
            victoryAnimation = null;
        }

        if (zoomOutAnimation != null) {
            zoomOutAnimation.cancel();
            zoomOutAnimation.reset();
            zoomOutAnimation = null;
        }

        if (voicePlayer != null) {
            voicePlayer.stop();
            voicePlayer.reset();
            voicePlayer.release();
            voicePlayer = null;
        }

        if (sfxPlayer != null) {
            sfxPlayer.stop();
            sfxPlayer.reset();
            sfxPlayer.release();
            sfxPlayer = null;
        }

        if (puzzleImage != null) {
            if (puzzleImage.getDrawable() != null) {
                if (!((BitmapDrawable) puzzleImage.getDrawable()).getBitmap().isRecycled()) {
                    puzzleImage.getDrawable().setCallback(null);
                    puzzleImage = null;
                }
            }


        }
        if (pieces != null) {
            for (PuzzlePieceView puzzlePieceView : pieces) {
                puzzlePieceView.getDrawable().setCallback(null);
            }
        }

        if (mainLayout != null) {

            // walk backwards so removing a child does not skip the next one
            for (int j = mainLayout.getChildCount() - 1; j >= 0; j--) {

                View v = mainLayout.getChildAt(j);
                if (v != null) {

                    // Only children with Integer tags of 999 or more, the bubble tags, are
                    // removed; other children stay.
                    if (v.getTag() != null && v.getTag().getClass() == Integer.class && (Integer) v.getTag() >= 999) {
                        v.clearAnimation();
                        mainLayout.removeView(v);
                    }
                }

            }

        }

        java.lang.Runtime.getRuntime().gc();
        System.gc();

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies MainActivity's system UI hiding on every resume.
        MainActivity.hideSystemUi(this);


    }


}
