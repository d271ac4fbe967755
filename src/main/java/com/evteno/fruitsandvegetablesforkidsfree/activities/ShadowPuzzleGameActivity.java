/*
 * A drag-and-drop matching game. Each round stacks pieceCount fruit pictures in a left column and
 * scatters the same fruits as wood-textured silhouettes on the right, and the child drags each
 * picture onto its silhouette. onCreate sizes everything, wires the two-tap quit button and starts
 * a one-second timer for an idle hand hint, then calls createPieces, showPieces and layoutShadows,
 * in that order, to build the first round. onTouch moves pieces, snaps correct drops and counts
 * matches, and rebuilds a round through the same three calls once every piece is placed. When
 * matchedCount reaches matchTarget it launches floating rockets or bubbles, and their removal
 * finishes the activity; pieces and shadows are paired lists linked by pieceId.
 */
package com.evteno.fruitsandvegetablesforkidsfree.activities;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evteno.fruitsandvegetablesforkidsfree.R;
import com.evteno.fruitsandvegetablesforkidsfree.model.FruitItem;
import com.evteno.fruitsandvegetablesforkidsfree.model.PieceView;
import com.evteno.fruitsandvegetablesforkidsfree.utils.BitmapUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity itself is the touch listener that showPieces attaches to every draggable piece, so
 * all drag logic lives in onTouch.
 */
public class ShadowPuzzleGameActivity extends AppCompatActivity implements View.OnTouchListener {
    /**
     * Plays the touched fruit's own sound and the match and miss effects; before each new sound
     * the previous player is stopped and released, so only one such sound plays at a time.
     */
    MediaPlayer soundPlayer;
    /**
     * A second player for the slide, next-round, claps and celebration effects, so these do not
     * cut off a sound on soundPlayer and the reverse.
     */
    MediaPlayer effectPlayer;
    /**
     * Root layout; celebration buttons are added here during the win sequence and removed by their
     * integer tags in onDestroy.
     */
    RelativeLayout mainLayout;
    /**
     * Holds the draggable pieces; onTouch moves a piece by rewriting its margins inside this
     * layout.
     */
    RelativeLayout pieceLayout;
    /**
     * Holds the silhouettes; both this and pieceLayout are emptied in onCreate before the first
     * round is added.
     */
    RelativeLayout shadowWrapper;
    /**
     * Set from MainActivity.items in onCreate; pieces store indices into this list in itemIndex to
     * find their picture and sound.
     */
    ArrayList<FruitItem> fruits;
    /**
     * Rebuilt each round; after showPieces the piece at list index i has pieceId i, which the miss
     * branch of onTouch relies on.
     */
    ArrayList<PieceView> pieces;
    /**
     * Paired with pieces through pieceId but shuffled by layoutShadows, so a piece's silhouette
     * must be looked up with findPieceById, not by index.
     */
    ArrayList<PieceView> shadows;
    /**
     * Ticks once a second to drive the hand hint; null while the activity is paused, which
     * onResume uses as its signal to make a new one.
     */
    Timer timer;
    ImageButton quitButton;
    ImageView handGuide;
    /**
     * Screen size and density are copied from MainActivity when the activity is constructed;
     * onCreate replaces them with the display metrics only when MainActivity's size is not
     * positive.
     */
    int screenWidth = MainActivity.screenWidth;
    int screenHeight = MainActivity.screenHeight;
    float density = MainActivity.screenDensity;
    /**
     * Set on ACTION_DOWN as the raw touch point minus the piece's margins, so during a move the
     * piece keeps the same spot under the finger instead of jumping to it.
     */
    private float touchOffsetX;
    private float touchOffsetY;


    private final int defaultPieceSize = 100;
    /**
     * Entry animations last a random extra of up to randomDelayBase on top of this base, giving
     * durations from 1000 to 1999 ms.
     */
    private final int animDurationBase = 1000;
    private final int gridSize = 4;
    private final int randomDelayBase = 1000;
    /**
     * Number of celebration buttons created on a win; the activity finishes once that many have
     * been removed, by popping or floating off.
     */
    private final int bubbleCount = 14;
    /**
     * Scale that silhouettes grow to and that a touched piece takes, so both appear the same size;
     * the hint target and the drop test also use it.
     */
    private final float zoomScale = 2.1f;


    /**
     * Total matches needed to win: 9 or 12 as chosen in onCreate, so with three pieces per round
     * the game runs three or four rounds.
     */
    int matchTarget = 9;
    /**
     * Counts every successful drop across all rounds; it is never reset within one activity.
     */
    int matchedCount = 0;
    int pieceCount = 3;
    /**
     * Raised on back press, on the quit button's second tap and in onDestroy; animation and sound
     * callbacks check it so they stop touching views while leaving.
     */
    boolean isExiting = false;
    /**
     * Counts celebration buttons removed so far; reset to 0 when the win sequence starts.
     */
    int bubblesFinished = 0;
    boolean celebrating = false;
    /**
     * Incremented on each timer tick and reset to 0 by any hint, drop or new round; a hint fires
     * once it exceeds 4, about five ticks after a reset.
     */
    int idleCounter = 1;
    /**
     * Chooses the 128 px decode size over the 256 px one when MainActivity reports low memory.
     */
    boolean useSmallImages = MainActivity.lowMemory;
    /**
     * Cleared while a piece is being dragged and set again when it is released, so the timer shows
     * no hint mid-drag.
     */
    boolean handGuideEnabled = true;
    /**
     * One of two wooden textures is picked once per activity and fills every silhouette;
     * nextInt(2) % 2 is just nextInt(2), so each texture has an even chance.
     */
    int shadowBackgroundRes = (new Random().nextInt(2)) % 2 == 0 ? R.drawable.ic_background_wooden_6 : R.drawable.ic_background_wooden_4;
    /**
     * Screen width is split into this many columns for both the piece column and the silhouette
     * layout, and screen height is split into shadowDivisor rows.
     */
    private int slotDivisor = 4;
    /**
     * Pieces and silhouettes are squares with a side of screenHeight / shadowDivisor, e.g. 1080 /
     * 3 = 360 px.
     */
    private int shadowDivisor = 3;
    /**
     * Fruit indices used so far in this game, with the current round's indices at the front and
     * earlier rounds' after them.
     */
    ArrayList<Integer> selectedIndices;
    /**
     * Target size passed to the sampled decoder for every fruit bitmap.
     */
    int imageWidth, imageHeight;
    private int smallWidth = 128;
    private int smallHeight = 128;
    private int largeWidth = 256;
    private int largeHeight = 256;
    /**
     * The current hand-hint animation. It stays null until the end of onCreate, and onTouch and
     * onDestroy end it through this field.
     */
    AnimatorSet animatorSet;

    @Override
    public void onBackPressed() {
        // Set before the superclass call so that callbacks fired during teardown already see that
        // the activity is exiting.
        isExiting = true;
        super.onBackPressed();
    }

    /**
     * Animates the view's scale. A positive pivotFactor pins the pivot to the top edge at x =
     * pivotFactor * 66, e.g. 132 px for a density of 2.0; a factor of 0, as passed for
     * silhouettes, leaves the pivot unchanged.
     */
    static void scaleView(View v, float scaleX, float scaleY, long duration, float pivotFactor) {
        if (pivotFactor > 0) {
            v.setPivotX(pivotFactor * 66f);
            v.setPivotY(0);
        }
        v.animate().scaleX(scaleX).scaleY(scaleY).setDuration(duration).start();
    }

    /**
     * Linear search that returns the first view whose pieceId equals id, or null if none matches;
     * callers pass the shuffled shadows list, where position does not equal id.
     */
    static PieceView findPieceById(ArrayList<PieceView> list, int id) {
        for (PieceView p : list) {
            if (p.pieceId == id) return p;
        }
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing level extra reads as 0 and gives 9 matches; any other value gives 12.
        matchTarget = getIntent().getIntExtra("current_level_game", 0) == 0 ? 9 : 12;
        setContentView(R.layout.activity_shadow_puzzle_game);
        if (MainActivity.screenHeight <= 0 || MainActivity.screenWidth <= 0) {
            // Fall back to the display metrics when no screen size is known yet.
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            screenHeight = outMetrics.heightPixels;
            screenWidth = outMetrics.widthPixels;
            density = outMetrics.density;
        }

        // Both dimensions follow the same flag, so decode targets are always square: 128x128 or
        // 256x256.
        this.imageWidth = (useSmallImages) ? this.smallWidth : this.largeWidth;
        this.imageHeight = (useSmallImages) ? this.smallHeight : this.largeHeight;

        this.mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
        this.pieceLayout = (RelativeLayout) findViewById(R.id.layout);
        this.shadowWrapper = (RelativeLayout) findViewById(R.id.rl_wrapper_shadow);
        // Removes any children from the inflated layout so only views created here take part in
        // the game.
        this.pieceLayout.removeAllViews();
        shadowWrapper.removeAllViews();

        this.quitButton = (ImageButton) findViewById(R.id.btn_quitGame);
        // The quit button needs two taps: the first selects it, plays a slide sound and slides it
        // partly out of the way, and a tap while it is selected finishes the activity.
        this.quitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                if (!ShadowPuzzleGameActivity.this.quitButton.isSelected()) {
                    if (effectPlayer != null) {
                        effectPlayer.stop();
                        effectPlayer.release();
                        effectPlayer = null;
                    }
                    effectPlayer = MediaPlayer.create(ShadowPuzzleGameActivity.this, R.raw.effect_slide_short);
                    if (effectPlayer != null) {
                        effectPlayer.start();
                    }
                    ShadowPuzzleGameActivity.this.quitButton.setSelected(true);
                    // The button moves down by 40% of its height and left by a quarter of that,
                    // e.g. a 100 px button ends 40 px lower and 10 px to the left after 500 ms.
                    final float quitOffScreenOffset = view.getHeight() * .4f;
                    ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, quitOffScreenOffset);
                    valueAnimator.setDuration(500);
                    valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public final void onAnimationUpdate(ValueAnimator animation) {
                            float animatedValue = (float) animation.getAnimatedValue();
                            view.setTranslationX(-animatedValue / 4f);
                            view.setTranslationY(animatedValue);
                        }
                    });
                    valueAnimator.start();
                    // Grows the button back from the 0.75 scale set below to full size while it
                    // slides, pivoting on its top edge.
                    scaleView(view, 1, 1, 500, ShadowPuzzleGameActivity.this.density);
                } else {
                    ShadowPuzzleGameActivity.this.isExiting = true;
                    ShadowPuzzleGameActivity.this.finish();
                }
            }
        });
        // The quit button starts shrunk to three quarters of its size and regains full size only
        // on the first tap.
        scaleView(quitButton, .75f, .75f, 750, density);
        this.handGuide = (ImageView) findViewById(R.id.iv_hand_guide);
        this.timer = new Timer();
        // First tick after 100 ms, then every 1000 ms on the timer's own thread; all view work is
        // posted to the UI thread through runOnUiThread.
        this.timer.schedule(new TimerTask() {
            public final void run() {
                idleCounter++;
                if (idleCounter > 4) {
                    idleCounter = 0;
                    if (ShadowPuzzleGameActivity.this.handGuideEnabled) {
                        runOnUiThread(new Runnable() {
                            public final void run() {
                                if (ShadowPuzzleGameActivity.this.pieces != null && ShadowPuzzleGameActivity.this.pieces.size() > 0) {
                                    // Finds the first piece that is still movable; when every
                                    // piece is already placed, idx reaches the list size and no
                                    // hint is shown.
                                    int idx = 0;
                                    for (PieceView p : ShadowPuzzleGameActivity.this.pieces) {
                                        if (!p.movable) idx++;
                                        else break;
                                    }
                                    if (idx >= ShadowPuzzleGameActivity.this.pieces.size()) {
                                        return;
                                    }
                                    PieceView hgPiece = ShadowPuzzleGameActivity.this.pieces.get(idx);
                                    // The silhouette paired with that piece; if none is found the
                                    // helpers return -1 and the hint aims near the top-left
                                    // corner.
                                    PieceView pieceShadow = findPieceById(ShadowPuzzleGameActivity.this.shadows, hgPiece.pieceId);
                                    int startX = getViewX(pieceShadow);
                                    int startY = getViewY(pieceShadow);
                                    int shadowWidth = getViewWidth(pieceShadow);
                                    int shadowHeight = getViewHeight(pieceShadow);
                                    // Target point is the silhouette's window position plus half
                                    // its size times zoomScale, with integer halving first, e.g. x
                                    // 600 and width 360 give 600 + 180 * 2.1 = 978.
                                    float endX = startX + shadowWidth / 2 * zoomScale;
                                    float endY = startY + shadowHeight / 2 * zoomScale;
                                    // The hand starts over the piece's centre, shifted left by a
                                    // third of the hand's width and up by a sixth of its height.
                                    float handStartX = hgPiece.getX() + hgPiece.getWidth() / 2 - ShadowPuzzleGameActivity.this.handGuide.getWidth() / 3;
                                    float handStartY = hgPiece.getY() + hgPiece.getHeight() / 2 - ShadowPuzzleGameActivity.this.handGuide.getHeight() / 6;
                                    ShadowPuzzleGameActivity.this.handGuide.setX(handStartX);
                                    ShadowPuzzleGameActivity.this.handGuide.setY(handStartY);
                                    idleCounter = 0;
                                    final ImageView v = handGuide;
                                    if (v.getVisibility() != View.VISIBLE) {
                                        v.setVisibility(View.VISIBLE);
                                        v.bringToFront();
                                        v.setSelected(true);
                                    }

                                    // The hand is moved from its current position by the distance
                                    // from its start to the target, less half its own size, so it
                                    // ends roughly centred on the target point.
                                    int dx2 = v.getWidth() / 2;
                                    int dy2 = v.getHeight() / 2;
                                    endX = (endX - handStartX);
                                    endY = (endY - handStartY);
                                    float originalX = 0 + v.getX();
                                    float newX = endX + v.getX() - dx2;
                                    float originalY = 0 + v.getY();
                                    float newY = endY + v.getY() - dy2;
                                    ObjectAnimator tX = ObjectAnimator.ofFloat(v, "translationX", originalX, newX);
                                    tX.addListener(new Animator.AnimatorListener() {
                                        public final void onAnimationStart(Animator animator) {
                                        }

                                        // Hides the hand once its horizontal move ends, unless the
                                        // activity is exiting; the idle counter restarts so the
                                        // next hint waits a full interval.
                                        public final void onAnimationEnd(Animator animator) {
                                            if (isExiting) return;
                                            idleCounter = 0;
                                            if (v.getVisibility() != View.GONE)
                                                v.setVisibility(View.GONE);
                                        }

                                        @Override
                                        public final void onAnimationCancel(Animator animator) {
                                        }

                                        @Override
                                        public final void onAnimationRepeat(Animator animator) {
                                        }
                                    });
                                    tX.setDuration(1000);
                                    ObjectAnimator tY = ObjectAnimator.ofFloat(v, "translationY", originalY, newY);
                                    tY.setDuration(1000);
                                    // animatorSet is assigned only at the end of onCreate, so
                                    // ticks before that skip the animation. Each hint gets a new
                                    // set, so earlier hints' animators are not played again.
                                    if (animatorSet != null) {
                                        animatorSet = new AnimatorSet();
                                        animatorSet.playTogether(tX, tY);
                                        animatorSet.start();
                                    }
                                }
                            }
                        });
                    }
                }
            }
        }, 100, 1000);
        // fruits must be set before createPieces, which reads it; the animator set is created only
        // after the first round is built.
        this.fruits = MainActivity.items;
        createPieces();
        showPieces();
        layoutShadows();
        // Increments MainActivity's shared counter once per game started.
        MainActivity.adCounter++;
        this.animatorSet = new AnimatorSet();

    }

    /**
     * Builds one round: it detaches the previous round's views, picks pieceCount fruit indices not
     * used before in this game, makes a picture piece and a silhouette for each, and plays the
     * next-round sound. It returns early, without sound or new lists, when the game has no room
     * for another round.
     */
    final void createPieces() {
        if (pieces != null && pieces.size() > 0) {
            for (PieceView p : pieces) {
                ViewGroup parent = (ViewGroup) p.getParent();
                if (parent != null) {
                    parent.removeView(p);
                }
            }
        }

        if (shadows != null && shadows.size() > 0) {
            for (PieceView p : shadows) {
                ViewGroup parent = (ViewGroup) p.getParent();
                if (parent != null) {
                    parent.removeView(p);
                }
            }
        }
        // With 9 matches and 3 pieces the check passes after rounds of 0, 3 and 6 used indices (6
        // + 3 = 9 is not above 9) and stops when 9 are used.
        if (selectedIndices != null && (selectedIndices.size() + pieceCount > matchTarget)) {
            return;
        }
        // With fewer fruits than matchTarget no new lists are built and pieces and shadows keep
        // the previous round's detached views.
        if (fruits != null && fruits.size() >= matchTarget) {
            int items = fruits.size();
            ArrayList<Integer> list = selectedIndices;
            // The earlier rounds' indices are kept aside so the new ones can be placed first in
            // the fresh list.
            selectedIndices = new ArrayList<>();
            int i;
            // This keeps drawing until pieceCount distinct indices from no earlier round are
            // found. The check above guarantees at least pieceCount unused items: used +
            // pieceCount <= matchTarget <= fruits.size(). The i assignment is only an
            // initialiser; the counter is reused below.
            for (i = 0; selectedIndices.size() < pieceCount; ) {
                int index = new Random().nextInt(items);
                if (selectedIndices.contains(index)) continue;
                if (list == null || list.size() == 0 || !list.contains(index)) {
                    selectedIndices.add(index);
                }
            }
            // Earlier indices go after the new ones, so positions 0 to pieceCount - 1 always hold
            // this round's fruits.
            if (list != null && list.size() > 0) {
                selectedIndices.addAll(list);
            }
            if (selectedIndices != null && selectedIndices.size() >= pieceCount) {
                // The used flag is cleared on every fruit at the start of each round.
                for (FruitItem item : fruits) {
                    item.used = false;
                }
                pieces = new ArrayList<>();
                shadows = new ArrayList<>();
                for (i = 0; i < pieceCount; i++) {
                    PieceView p = new PieceView(getApplicationContext());
                    p.setImageBitmap(BitmapUtils.decodeSampledResource(getResources(), fruits.get(selectedIndices.get(i)).imageRes, imageWidth, imageHeight));
                    p.parentWidth = screenWidth;
                    p.parentHeight = screenHeight;
                    // Width and height both come from screen height, so each piece is a square of
                    // screenHeight / 3.
                    p.pieceWidth = p.parentHeight / shadowDivisor;
                    p.pieceHeight = p.parentHeight / shadowDivisor;
                    // Integer division happens first: for a 1920x1080 screen maxX is 192 * 6 =
                    // 1152 and maxY is 108 * 4 = 432.
                    p.maxX = p.parentWidth / 10 * 6;
                    p.maxY = p.parentHeight / 10 * 4;
                    p.itemIndex = selectedIndices.get(i);
                    // The same i is given to the picture and its silhouette, which is how drops
                    // and hints pair them.
                    p.pieceId = i;
                    pieces.add(p);
                    p = new PieceView(this.getApplicationContext());
                    // The fruit is decoded a second time to serve as an alpha mask, leaving the
                    // piece's own bitmap untouched.
                    final Bitmap shapeBitmap = BitmapUtils.decodeSampledResource(getResources(), fruits.get(selectedIndices.get(i)).imageRes, imageWidth, imageHeight);
                    int width = shapeBitmap.getWidth();
                    int height = shapeBitmap.getHeight();
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), shadowBackgroundRes);
                    // The result has the fruit's size, so the texture drawn at the origin is
                    // cropped to it, and the fruit's alpha keeps only the texture pixels inside
                    // the fruit's outline.
                    Bitmap resultBitmap = Bitmap.createBitmap(width,
                            height,
                            Bitmap.Config.ARGB_8888);
                    Canvas mCanvas = new Canvas(resultBitmap);
                    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    // Mask will define where to show things
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                    // Use the background bitmap as background
                    mCanvas.drawBitmap(bitmap, 0, 0, null);
                    // Then draw the shape on the mask
                    mCanvas.drawBitmap(shapeBitmap, 0, 0, paint);
                    p.setImageBitmap(resultBitmap);
                    p.parentWidth = screenWidth;
                    p.parentHeight = screenHeight;
                    p.pieceWidth = p.parentHeight / shadowDivisor;
                    p.pieceHeight = p.parentHeight / shadowDivisor;
                    p.maxX = p.parentWidth / 10 * 6;
                    p.maxY = p.parentHeight / 10 * 4;
                    p.itemIndex = selectedIndices.get(i);
                    p.pieceId = i;
                    shadows.add(p);
                }
            }
        }
        // The next-round sound restarts on every call that gets this far, including the first
        // round.
        if (effectPlayer != null) {
            effectPlayer.stop();
            effectPlayer.release();
            effectPlayer = null;
        }
        effectPlayer = MediaPlayer.create(this, R.raw.effect_next);
        if (effectPlayer != null) {
            effectPlayer.start();
        }
    }

    /**
     * Adds this round's pieces to the left column, one per row, and drops each in from one
     * piece-height above with a random 1000 to 1999 ms animation.
     */
    final void showPieces() {
        if (pieces == null || pieces.size() == 0) return;
        for (int i = 0; i < pieces.size(); i++) {
            PieceView p = pieces.get(i);
            p.movable = true;
            // pieceId is reassigned to the list index, which keeps it equal to the id set in
            // createPieces and lets onTouch find the piece with pieces.get(pieceId).
            p.pieceId = i;
            p.setOnTouchListener(this);
            // The view is added before its layout params are read, because the layout supplies
            // them when the child is added.
            pieceLayout.addView(p);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) p.getLayoutParams();
            // The piece is centred in the first quarter of the screen width, e.g. (1920 / 4 - 360)
            // / 2 = 60 px, and stacked by its height: tops at 0, 360 and 720.
            lp.leftMargin = ((p.parentWidth / slotDivisor) - p.pieceWidth) / 2;
            lp.topMargin = (p.pieceHeight) * i;
            lp.width = p.pieceWidth;
            lp.height = p.pieceHeight;
            p.setLayoutParams(lp);
            int animationDuration = new Random().nextInt(randomDelayBase) + animDurationBase;
            TranslateAnimation anim = new TranslateAnimation(0.0f, 0.0f, -p.pieceHeight, 0.0f);
            anim.setDuration(animationDuration);
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            p.startAnimation(anim);
        }
    }

    /**
     * Shuffles the silhouettes, picks one of four layouts at random and grows each silhouette from
     * scale 0 to zoomScale about its default pivot, so silhouette order never shows which piece it
     * pairs with.
     */
    final void layoutShadows() {
        if (shadows != null && shadows.size() > 0) {
            Collections.shuffle(shadows);
            int variant = (new Random().nextInt(4));
            // Nudge distance used by the layouts: screenHeight / 3 in ints, then divided by 2.1
            // and truncated, e.g. 360 / 2.1 gives 171 px on a 1080 px screen.
            int offset = (int) (screenHeight / shadowDivisor / zoomScale);
            for (int i = 0; i < shadows.size(); ++i) {
                PieceView p = shadows.get(i);
                p.movable = true;
                shadowWrapper.addView(p);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) p.getLayoutParams();
                int left = 0, top = 0;
                // The per-slot adjustments cover only slots 0 to 2, matching three pieces per
                // round.
                switch (variant) {
                    // Diagonal going down and to the right: on 1920x1080 the slots land at (171,
                    // 49), (480, 360) and (789, 688).
                    case 0:
                        top = screenHeight * i / shadowDivisor;
                        left = screenWidth * i / slotDivisor;
                        if (i == 0) {//1st
                            top += 49;
                            left += offset;
                        } else if (i == 2) {//3rd
                            top -= 32;
                            left -= offset;
                        }
                        break;
                    // The same rows as the first layout with columns counted from the other end,
                    // so the diagonal runs down and to the left.
                    case 1:
                        top = screenHeight * i / shadowDivisor;
                        left = screenWidth * (shadows.size() - i - 1) / slotDivisor;
                        if (i == 0) {//1st
                            top += 49;
                            left -= offset;
                        } else if (i == 2) {//3rd
                            top -= 32;
                            left += offset * 2 / 3;
                        }
                        break;
                    // Zigzag: tops alternate between 0 and half the screen height, then slots 0
                    // and 1 are pushed down by the nudge and slot 2 by 49 px.
                    case 2:
                        top = (screenHeight * (i % 2) / 2);
                        left = screenWidth * i / slotDivisor;
                        if (i == 0) {//1st
                            top += offset * 1;
                            left += offset;
                        } else if (i == 1) {//2nd
                            top += offset * 1;
                        } else if (i == 2) {//3rd
                            top += 49;
                            left -= offset;
                        }
                        break;
                    // The opposite zigzag: tops start at half height for even slots and 0 for odd
                    // slots before the nudges are applied.
                    case 3:
                        top = (screenHeight * ((i + 1) % 2) / 2);
                        left = screenWidth * i / slotDivisor;
                        if (i == 0) {//1st
                            top -= offset * 1;
                            left += offset;
                        } else if (i == 1) {//2nd
                            left += offset;
                            top += offset * 6 / 9;
                        } else if (i == 2) {//3rd
                            top += offset * 6 / 9;
                            left -= offset;
                        }
                        break;
                }
                lp.leftMargin = left;
                lp.topMargin = top;
                lp.width = p.pieceWidth;
                lp.height = p.pieceHeight;
                p.setLayoutParams(lp);
                // Starting at scale 0 makes the silhouette grow into view; it is drawn at
                // zoomScale, larger than its layout box.
                p.setScaleX(0);
                p.setScaleY(0);
                scaleView(p, zoomScale, zoomScale, new Random().nextInt(randomDelayBase) + animDurationBase, 0);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Set first so that animation and sound callbacks still pending do nothing while views and
        // players are torn down.
        isExiting = true;
        if (animatorSet != null) {
            // Listeners are removed before ending the hint animation so its end callback does not
            // run during teardown.
            animatorSet.removeAllListeners();
            animatorSet.end();
            animatorSet.cancel();
        }
        if (timer != null) {
            // A cancelled Timer cannot be scheduled again, so the field is nulled as well.
            timer.cancel();
            timer.purge();
            timer = null;
        }
        if (soundPlayer != null) {
            soundPlayer.stop();
            soundPlayer.reset();
            soundPlayer.release();
            soundPlayer = null;
        }
        if (effectPlayer != null) {
            effectPlayer.stop();
            effectPlayer.reset();
            effectPlayer.release();
            effectPlayer = null;
        }
        // Recycles the bitmaps shown by this round's pieces and silhouettes; the checks skip views
        // without a drawable and bitmaps already recycled, and the cast expects each drawable to
        // be a BitmapDrawable.
        if (pieces != null && pieces.size() > 0) {
            for (PieceView p : pieces) {
                if (p != null && p.getDrawable() != null && ((BitmapDrawable) p.getDrawable()).getBitmap() != null && !((BitmapDrawable) p.getDrawable()).getBitmap().isRecycled()) {
                    ((BitmapDrawable) p.getDrawable()).getBitmap().recycle();
                }
            }
        }

        if (shadows != null && shadows.size() > 0) {
            for (PieceView p : shadows) {
                if (p != null && p.getDrawable() != null && ((BitmapDrawable) p.getDrawable()).getBitmap() != null && !((BitmapDrawable) p.getDrawable()).getBitmap().isRecycled()) {
                    ((BitmapDrawable) p.getDrawable()).getBitmap().recycle();
                }
            }
        }
        if (mainLayout != null) {
            // Counts down, so removing a child does not skip the one after it.
            for (int i = mainLayout.getChildCount() - 1; i >= 0; i--) {
                final View child = mainLayout.getChildAt(i);
                if (child != null) {
                    Object tag = child.getTag();
                    if (tag != null) {
                        // Only Integer tags are examined, so children tagged with any other type
                        // are left in place.
                        if (tag.getClass() == Integer.class) {
                            int p = (Integer) tag;
                            // Celebration buttons are tagged from 999 upwards
                            if (p >= 999) {
                                child.clearAnimation();
                                mainLayout.removeView(child);
                            }
                        }

                    }
                }
            }
        }
        Runtime.getRuntime().gc();
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Stops the hint ticks while the activity is not in front; nulling the field tells
        // onResume to start a new timer.
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On first launch onCreate has already made a timer, so this runs only after a pause; the
        // counter restarts at 0, so the first hint comes after about five ticks.
        if (timer == null) {
            idleCounter = 0;
            timer = new Timer();
            // Same hint routine as the timer started in onCreate: find the first movable piece and
            // animate the hand from it toward its silhouette.
            timer.schedule(new TimerTask() {
                public final void run() {
                    idleCounter++;
                    if (idleCounter > 4) {
                        idleCounter = 0;
                        if (ShadowPuzzleGameActivity.this.handGuideEnabled) {
                            runOnUiThread(new Runnable() {
                                public final void run() {
                                    if (ShadowPuzzleGameActivity.this.pieces != null && ShadowPuzzleGameActivity.this.pieces.size() > 0) {
                                        int idx = 0;
                                        for (PieceView p : ShadowPuzzleGameActivity.this.pieces) {
                                            if (!p.movable) idx++;
                                            else break;
                                        }
                                        if (idx >= ShadowPuzzleGameActivity.this.pieces.size()) {
                                            return;
                                        }
                                        PieceView hgPiece = ShadowPuzzleGameActivity.this.pieces.get(idx);
                                        PieceView pieceShadow = findPieceById(ShadowPuzzleGameActivity.this.shadows, hgPiece.pieceId);
                                        int startX = getViewX(pieceShadow);
                                        int startY = getViewY(pieceShadow);
                                        int shadowWidth = getViewWidth(pieceShadow);
                                        int shadowHeight = getViewHeight(pieceShadow);
                                        float endX = startX + shadowWidth / 2 * zoomScale;
                                        float endY = startY + shadowHeight / 2 * zoomScale;
                                        float handStartX = hgPiece.getX() + hgPiece.getWidth() / 2 - ShadowPuzzleGameActivity.this.handGuide.getWidth() / 3;
                                        float handStartY = hgPiece.getY() + hgPiece.getHeight() / 2 - ShadowPuzzleGameActivity.this.handGuide.getHeight() / 6;
                                        ShadowPuzzleGameActivity.this.handGuide.setX(handStartX);
                                        ShadowPuzzleGameActivity.this.handGuide.setY(handStartY);
                                        idleCounter = 0;
                                        final ImageView v = handGuide;
                                        if (v.getVisibility() != View.VISIBLE) {
                                            v.setVisibility(View.VISIBLE);
                                            v.bringToFront();
                                            v.setSelected(true);
                                        }

                                        int dx2 = v.getWidth() / 2;
                                        int dy2 = v.getHeight() / 2;
                                        endX = (endX - handStartX);
                                        endY = (endY - handStartY);
                                        float originalX = 0 + v.getX();
                                        float newX = endX + v.getX() - dx2;
                                        float originalY = 0 + v.getY();
                                        float newY = endY + v.getY() - dy2;
                                        ObjectAnimator tX = ObjectAnimator.ofFloat(v, "translationX", originalX, newX);
                                        tX.addListener(new Animator.AnimatorListener() {
                                            public final void onAnimationStart(Animator animator) {
                                            }

                                            public final void onAnimationEnd(Animator animator) {
                                                if (isExiting) return;
                                                idleCounter = 0;
                                                if (v.getVisibility() != View.GONE)
                                                    v.setVisibility(View.GONE);
                                            }

                                            @Override
                                            public final void onAnimationCancel(Animator animator) {
                                            }

                                            @Override
                                            public final void onAnimationRepeat(Animator animator) {
                                            }
                                        });
                                        tX.setDuration(1000);
                                        ObjectAnimator tY = ObjectAnimator.ofFloat(v, "translationY", originalY, newY);
                                        tY.setDuration(1000);
                                        // As in onCreate, the hint plays only once the animator
                                        // set field has been created.
                                        if (animatorSet != null) {
                                            animatorSet = new AnimatorSet();
                                            animatorSet.playTogether(tX, tY);
                                            animatorSet.start();
                                        }
                                    }
                                }
                            });
                        }
                    }
                }
            }, 100, 1000);
        }
        // Hides the system UI again every time the activity returns to the front.
        MainActivity.hideSystemUi(this);
    }

    @Override
    public boolean onTouch(final View view, MotionEvent event) {
        // Raw screen coordinates are used so the position does not depend on the piece's own
        // moving frame.
        float x = event.getRawX();
        float y = event.getRawY();
        final PieceView selectedView = (PieceView) view;
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) view.getLayoutParams();
        // Masking with 255 drops the pointer index bits, leaving the plain action code.
        switch (event.getAction() & 255) {
            case MotionEvent.ACTION_DOWN: {
                // Placed pieces are locked: every action on them is consumed and ignored.
                if (!selectedView.movable) {
                    return true;
                }
                // e.g. a touch at raw x 150 on a piece with left margin 60 gives an offset of 90,
                // so a later move to x 500 sets the margin to 410.
                touchOffsetX = x - p.leftMargin;
                touchOffsetY = y - p.topMargin;
                selectedView.bringToFront();
                // Ends any running hint as soon as a piece is picked up; listeners are removed
                // first so the hide callback does not run.
                if (this.animatorSet != null) {
                    this.animatorSet.removeAllListeners();
                    this.animatorSet.end();
                    this.animatorSet.cancel();
                }
                // The piece grows to the silhouettes' zoomScale so the child can compare shapes at
                // the same size.
                selectedView.setScaleX(this.zoomScale);
                selectedView.setScaleY(this.zoomScale);
                if (this.fruits == null || this.fruits.size() <= selectedView.itemIndex)
                    return true;
                if (ShadowPuzzleGameActivity.this.soundPlayer != null) {
                    ShadowPuzzleGameActivity.this.soundPlayer.stop();
                    ShadowPuzzleGameActivity.this.soundPlayer.release();
                    ShadowPuzzleGameActivity.this.soundPlayer = null;
                }
                // Plays the picked fruit's own sound; the size check above ensures itemIndex
                // points into fruits.
                ShadowPuzzleGameActivity.this.soundPlayer = MediaPlayer.create(this, this.fruits.get(selectedView.itemIndex).soundRes);
                if (this.soundPlayer == null) return true;
                this.soundPlayer.start();
            }
            break;
            case MotionEvent.ACTION_UP: {
                if (!selectedView.movable) {
                    return true;
                }
                // Hints are allowed again once the drag ends, whatever the outcome.
                ShadowPuzzleGameActivity.this.handGuideEnabled = true;
                if (this.shadows == null || this.shadows.size() <= selectedView.pieceId)
                    return true;
                // Compares the dropped piece's margins with its silhouette's window position and
                // size to decide whether the drop counts.
                PieceView pieceShadow = findPieceById(this.shadows, selectedView.pieceId);
                int startX = getViewX(pieceShadow);
                int startY = getViewY(pieceShadow);
                int shadowWidth = getViewWidth(pieceShadow);
                int shadowHeight = getViewHeight(pieceShadow);
                boolean roundOpen = this.matchedCount < this.matchTarget;
                // Accepted region for a 360 px silhouette at (600, 200): left margin from 640 up
                // to 1050 and top margin from 290 up to 650, i.e. the bounds 1/9 and 5/4 of the
                // width and 1/4 and 5/4 of the height.
                if (roundOpen &&
                        p.leftMargin >= startX + shadowWidth / 9
                        && p.leftMargin < (startX + shadowWidth * 5 / 4)
                        && p.topMargin >= startY + shadowHeight / 4
                        && p.topMargin < (startY + shadowHeight * 5 / 4)) {
                    // Snaps the piece to a fixed spot: e.g. 600 + (int)(360 / 1.75) = 805 for the
                    // left margin and 405 for the top.
                    p.leftMargin = startX + (int) (selectedView.pieceWidth / 1.75f);
                    p.topMargin = startY + (int) (selectedView.pieceHeight / 1.75f);

                    view.setLayoutParams(p);
                    // Locking the piece and hiding its silhouette leaves the placed picture alone
                    // in that spot.
                    selectedView.movable = false;
                    pieceShadow.setVisibility(View.INVISIBLE);
                    if (selectedView != null) {
                        // A quick hop: up by a quarter of the height in 250 ms, then back to 0
                        // with a bounce in 500 ms; this local set is not the hint field, so
                        // touches and onDestroy do not cancel it.
                        float translationY = -selectedView.pieceHeight / 4;
                        float returnY = 0;
                        ObjectAnimator moveUp = ObjectAnimator.ofFloat(selectedView, "translationY", translationY);
                        ObjectAnimator moveDown = ObjectAnimator.ofFloat(selectedView, "translationY", returnY);

                        moveUp.setDuration(250);
                        moveUp.setInterpolator(new AccelerateDecelerateInterpolator());
                        moveDown.setDuration(500);
                        moveDown.setInterpolator(new BounceInterpolator());
                        AnimatorSet animatorSet = new AnimatorSet();
                        animatorSet.play(moveUp).before(moveDown);
                        animatorSet.start();
                    }
                    ShadowPuzzleGameActivity.this.idleCounter = 0;
                    // The win check and the next round run only from the completion callback
                    // below, so they wait for the ting sound to finish and do not run if that
                    // sound could not be created.
                    if (this.matchedCount < this.matchTarget) {
                        this.matchedCount++;
                        if (ShadowPuzzleGameActivity.this.soundPlayer != null) {
                            ShadowPuzzleGameActivity.this.soundPlayer.stop();
                            ShadowPuzzleGameActivity.this.soundPlayer.release();
                            ShadowPuzzleGameActivity.this.soundPlayer = null;
                        }
                        ShadowPuzzleGameActivity.this.soundPlayer = MediaPlayer.create(this, R.raw.effect_ting_ting);
                        if (ShadowPuzzleGameActivity.this.soundPlayer == null) return true;
                        ShadowPuzzleGameActivity.this.soundPlayer.start();
                        ShadowPuzzleGameActivity.this.soundPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            public final void onCompletion(MediaPlayer player) {
                                // Clears the listener so the callback runs only once for this
                                // sound.
                                ShadowPuzzleGameActivity.this.soundPlayer.setOnCompletionListener(null);
                                if (ShadowPuzzleGameActivity.this.isExiting) return;
                                // Win: plays claps and launches bubbleCount buttons from the
                                // bottom of the screen; a coin flip chooses rockets or bubbles for
                                // all of them.
                                if (ShadowPuzzleGameActivity.this.matchedCount >= ShadowPuzzleGameActivity.this.matchTarget) {
                                    if (ShadowPuzzleGameActivity.this.effectPlayer != null) {
                                        ShadowPuzzleGameActivity.this.effectPlayer.stop();
                                        ShadowPuzzleGameActivity.this.effectPlayer.release();
                                        ShadowPuzzleGameActivity.this.effectPlayer = null;
                                    }
                                    ShadowPuzzleGameActivity.this.effectPlayer = MediaPlayer.create(ShadowPuzzleGameActivity.this, R.raw.effect_claps);
                                    if (ShadowPuzzleGameActivity.this.effectPlayer != null) {
                                        ShadowPuzzleGameActivity.this.effectPlayer.start();
                                    }
                                    final boolean balloons = new Random().nextInt(2) % 2 == 0;
                                    ShadowPuzzleGameActivity.this.celebrating = true;
                                    ShadowPuzzleGameActivity.this.bubblesFinished = 0;
                                    final int screenWidth = ShadowPuzzleGameActivity.this.screenWidth;
                                    int screenHeight = ShadowPuzzleGameActivity.this.screenHeight;
                                    for (int i = 0; i < bubbleCount; i++) {
                                        final ImageButton button = new ImageButton(ShadowPuzzleGameActivity.this);
                                        // Tags start at 999 so onDestroy can find these buttons; j
                                        // % 5 then picks one of five pictures, e.g. i = 0 gives
                                        // 999 % 5 = 4 (the fifth picture) and i = 1 gives 0 (the
                                        // first).
                                        int j = i + 999;
                                        button.setTag(j);
                                        j %= 5;
                                        if (balloons) {
                                            switch (j) {
                                                case 0: {
                                                    j = R.drawable.bg_selected_rocket_1;
                                                }
                                                break;
                                                case 1: {
                                                    j = R.drawable.bg_selected_rocket_2;
                                                }
                                                break;
                                                case 2: {
                                                    j = R.drawable.bg_selected_rocket_3;
                                                }
                                                break;
                                                case 3: {
                                                    j = R.drawable.bg_selected_rocket_4;
                                                }
                                                break;
                                                case 4: {
                                                    j = R.drawable.bg_selected_rocket_5;
                                                }
                                                break;
                                                default: {
                                                    j = R.drawable.bg_selected_rocket_1;
                                                }
                                                break;
                                            }
                                        } else {
                                            switch (j) {
                                                case 0: {
                                                    j = R.drawable.bg_selected_bubble_1;
                                                }
                                                break;
                                                case 1: {
                                                    j = R.drawable.bg_selected_bubble_2;
                                                }
                                                break;
                                                case 2: {
                                                    j = R.drawable.bg_selected_bubble_3;
                                                }
                                                break;
                                                case 3: {
                                                    j = R.drawable.bg_selected_bubble_4;
                                                }
                                                break;
                                                case 4: {
                                                    j = R.drawable.bg_selected_bubble_5;
                                                }
                                                break;
                                                default: {
                                                    j = R.drawable.bg_selected_bubble_1;
                                                }
                                                break;
                                            }
                                        }
                                        button.setImageDrawable(ContextCompat.getDrawable(ShadowPuzzleGameActivity.this, j));
                                        button.setOnClickListener(new View.OnClickListener() {
                                            // Reacts only to the first tap on a button: plays a
                                            // launch or blow sound, then rockets rise 300 px and
                                            // fade to half over 800 ms while bubbles fade out in
                                            // 250 ms.
                                            public final void onClick(final View clickedView) {
                                                if (!clickedView.isSelected()) {
                                                    clickedView.setSelected(true);
                                                    if (ShadowPuzzleGameActivity.this.effectPlayer != null) {
                                                        ShadowPuzzleGameActivity.this.effectPlayer.stop();
                                                        ShadowPuzzleGameActivity.this.effectPlayer.release();
                                                        ShadowPuzzleGameActivity.this.effectPlayer = null;
                                                    }
                                                    ShadowPuzzleGameActivity.this.effectPlayer = MediaPlayer.create(ShadowPuzzleGameActivity.this, balloons ? R.raw.effect_comedy_missle_launch : R.raw.effect_balloon_blow2);
                                                    if (ShadowPuzzleGameActivity.this.effectPlayer != null && !ShadowPuzzleGameActivity.this.effectPlayer.isPlaying()) {
                                                        ShadowPuzzleGameActivity.this.effectPlayer.start();
                                                    }
                                                    clickedView.animate().scaleX(1.5f).scaleY(1.5f).alpha(balloons ? .5f : 0.0f)
                                                            .translationY(balloons ? -300 : clickedView.getTranslationY()).setDuration(balloons ? 800 : 250)
                                                            .setListener(new Animator.AnimatorListener() {
                                                                public final void onAnimationStart(Animator animator) {
                                                                }

                                                                public final void onAnimationRepeat(Animator animator) {
                                                                }

                                                                public final void onAnimationCancel(Animator animator) {
                                                                }

                                                                public final void onAnimationEnd(Animator animator) {
                                                                    ViewGroup parent = (ViewGroup) button.getParent();
                                                                    if (parent != null) {
                                                                        parent.removeView(button);
                                                                        // The post-increment compares the old count with
                                                                        // bubbleCount - 1, so the 14th removal (old value
                                                                        // 13) finishes the activity.
                                                                        if (ShadowPuzzleGameActivity.this.bubblesFinished++ >= bubbleCount - 1) {
                                                                            ShadowPuzzleGameActivity.this.celebrating = false;
                                                                            ShadowPuzzleGameActivity.this.finish();
                                                                        }
                                                                    }
                                                                }
                                                            });
                                                }
                                            }
                                        });
                                        button.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                                        // Each button is a sixth of the screen height wide and a
                                        // third tall, e.g. 180 by 360 px on a 1080 px screen.
                                        button.setLayoutParams(new ViewGroup.LayoutParams(ShadowPuzzleGameActivity.this.screenHeight / 6, ShadowPuzzleGameActivity.this.screenHeight / 3));
                                        ShadowPuzzleGameActivity.this.mainLayout.addView(button);
                                        button.setBackgroundColor(0);
                                        // The start x is a random value in [256, screenWidth -
                                        // 256), or 256 when the screen is 512 px or narrower.
                                        int startX2 = new Random().nextInt(Math.max(1, screenWidth - 512)) + 256;
                                        // Each rise lasts 4000 to 12999 ms and starts after a
                                        // random delay of up to 1999 ms, so the buttons spread
                                        // out.
                                        int animSpeed = new Random().nextInt(9000) + 4000;
                                        button.setTranslationX(startX2);
                                        button.setTranslationY(screenHeight);
                                        // Moves from just below the screen (translation equal to
                                        // the screen height) to 300 px above the top.
                                        ValueAnimator valueAnimator = ValueAnimator.ofFloat(screenHeight, -300);
                                        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                                        valueAnimator.setDuration(animSpeed);
                                        valueAnimator.setStartDelay(new Random().nextInt(2000));
                                        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                            public final void onAnimationUpdate(ValueAnimator animation) {
                                                // While exiting, the update only clears the button's
                                                // animation and stops moving it.
                                                if (button != null && ShadowPuzzleGameActivity.this.isExiting) {
                                                    if (button != null)
                                                        button.clearAnimation();
                                                    return;
                                                }
                                                float n = (float) animation.getAnimatedValue();
                                                button.setTranslationY(n);
                                                // On the final frame the button is removed and
                                                // counted; both removal paths check the parent
                                                // first, so each button is counted once, whichever
                                                // path removes it first.
                                                if (n == -300) {
                                                    ViewGroup parent = (ViewGroup) button.getParent();
                                                    if (parent != null) {
                                                        parent.removeView(button);
                                                        ShadowPuzzleGameActivity.this.celebrating = false;
                                                        if (ShadowPuzzleGameActivity.this.bubblesFinished++ >= bubbleCount - 1) {
                                                            ShadowPuzzleGameActivity.this.celebrating = false;
                                                            ShadowPuzzleGameActivity.this.finish();
                                                        }
                                                    }
                                                }
                                            }
                                        });
                                        valueAnimator.start();
                                    }

                                } else {
                                    // Not yet won: a new round starts only when no piece in this
                                    // round is still movable.
                                    boolean allPlaced = true;
                                    for (PieceView p : ShadowPuzzleGameActivity.this.pieces) {
                                        if (p.movable) {
                                            allPlaced = false;
                                            break;
                                        }
                                    }
                                    if (allPlaced) {
                                        // A new round detaches the old views, builds fresh lists,
                                        // then places pieces and silhouettes, in that order, since
                                        // each step uses the lists the one before set up.
                                        ShadowPuzzleGameActivity.this.idleCounter = 0;
                                        ShadowPuzzleGameActivity.this.createPieces();
                                        ShadowPuzzleGameActivity.this.showPieces();
                                        ShadowPuzzleGameActivity.this.layoutShadows();
                                    }
                                }
                            }
                        });
                    }
                } else {
                    // Miss: the piece returns to its column slot at normal scale with the same
                    // margin formula as showPieces, and a wrong-answer sound plays.
                    selectedView.movable = true;
                    int index = selectedView.pieceId;
                    // pieces.get(pieceId) works because showPieces made each pieceId equal to the
                    // piece's list index.
                    PieceView piece = this.pieces.get(index);
                    piece.setScaleX(1.0f);
                    piece.setScaleY(1.0f);
                    RelativeLayout.LayoutParams pieceParams = (RelativeLayout.LayoutParams) piece.getLayoutParams();
                    pieceParams.leftMargin = (piece.parentWidth / this.slotDivisor - piece.pieceWidth) / 2;
                    pieceParams.topMargin = (piece.pieceHeight) * index;
                    pieceParams.width = piece.pieceWidth;
                    pieceParams.height = piece.pieceHeight;
                    piece.setLayoutParams(pieceParams);
                    if (ShadowPuzzleGameActivity.this.soundPlayer != null) {
                        ShadowPuzzleGameActivity.this.soundPlayer.stop();
                        ShadowPuzzleGameActivity.this.soundPlayer.release();
                        ShadowPuzzleGameActivity.this.soundPlayer = null;
                    }
                    ShadowPuzzleGameActivity.this.soundPlayer = MediaPlayer.create(this, R.raw.effect_wrong6);
                    if (ShadowPuzzleGameActivity.this.soundPlayer == null) return true;
                    ShadowPuzzleGameActivity.this.soundPlayer.start();
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (!selectedView.movable) {
                    return true;
                }
                // Hints are suppressed while dragging so the hand does not move across the piece
                // being dragged.
                ShadowPuzzleGameActivity.this.handGuideEnabled = false;
                // Restores the zoomed size in case the piece is below it, since a drop test miss
                // reset the scale to 1.
                if (selectedView.getScaleX() < this.zoomScale || selectedView.getScaleY() < this.zoomScale) {
                    selectedView.setScaleX(this.zoomScale);
                    selectedView.setScaleY(this.zoomScale);
                }
                // The new margins are the raw touch position minus the offset saved on
                // ACTION_DOWN.
                int nx = (int) (x - this.touchOffsetX);
                int ny = (int) (y - this.touchOffsetY);

                // Clamps the margins so the right and bottom edges of the layout box stay on
                // screen while up to half the piece may leave on the left or top, e.g. on a 1920
                // px wide screen a 360 px piece keeps its left margin between -180 and 1560.
                if (nx > this.screenWidth - selectedView.pieceWidth) {
                    nx = this.screenWidth - selectedView.pieceWidth;
                }
                if (ny > this.screenHeight - selectedView.pieceHeight) {
                    ny = this.screenHeight - selectedView.pieceHeight;
                }
                if (nx < -selectedView.pieceWidth / 2) {
                    nx = -selectedView.pieceWidth / 2;
                }
                if (ny < -selectedView.pieceHeight / 2) {
                    ny = -selectedView.pieceHeight / 2;
                }
                p.leftMargin = nx;
                p.topMargin = ny;
                view.setLayoutParams(p);
            }
            break;
        }
        return true;
    }

    /**
     * Returns the view's x position in window coordinates, or -1 for a null view such as a
     * silhouette findPieceById did not find.
     */
    static int getViewX(View v) {
        if (v != null) {
            int[] location = new int[2];
            v.getLocationInWindow(location);
            return location[0];
        }
        return -1;
    }

    /**
     * Window y position of the view, or -1 when the view is null.
     */
    static int getViewY(View v) {
        if (v != null) {
            int[] location = new int[2];
            v.getLocationInWindow(location);
            return location[1];
        }
        return -1;
    }

    /**
     * Laid-out width of the view, or -1 when it is null; a view not laid out yet reports 0.
     */
    static int getViewWidth(View v) {
        if (v != null) {
            return v.getWidth();
        }
        return -1;
    }

    /**
     * Laid-out height of the view, or -1 when it is null, matching the other helpers.
     */
    static int getViewHeight(View v) {
        if (v != null) {
            return v.getHeight();
        }
        return -1;
    }

}
