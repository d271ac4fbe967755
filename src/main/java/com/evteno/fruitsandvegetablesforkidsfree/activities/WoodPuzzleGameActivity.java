/*
 * Runs a drag-and-match round game in which a full fruit picture must be dragged onto the board
 * square whose shadow shows the same fruit, with two shadows at level 0 and three at higher
 * levels. onCreate builds the fruit list from the intent or from a play history kept in
 * SharedPreferences through loadIntList and saveIntList, then posts the first showRound. showRound
 * fills the images and stamps the images and squares with fruit-index tags. TouchListener starts
 * the drag from the picture and plays sounds for the shadows, and DragListener compares tags on
 * drop, reveals the matched square and, one second later, calls showRound for the next index or
 * starts spawnRockets or spawnBalloons. Those celebrations share finishedCount with animateDrop
 * and finish the activity once ten views have been removed, while onDestroy sets destroyed so a
 * pending round callback does nothing.
 */
package com.evteno.fruitsandvegetablesforkidsfree.activities;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evteno.fruitsandvegetablesforkidsfree.R;
import com.evteno.fruitsandvegetablesforkidsfree.model.FruitItem;
import com.evteno.fruitsandvegetablesforkidsfree.utils.BitmapUtils;
import com.evteno.fruitsandvegetablesforkidsfree.views.MatchSquareLayoutView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * Hosts the game; the inner listeners, handlers and animators all read and write this activity's
 * fields and media players directly.
 */
public class WoodPuzzleGameActivity extends AppCompatActivity {

    // Tag to print logs from this class
    final String logTag = WoodPuzzleGameActivity.class.getSimpleName();

    //ImageButton
    ImageButton quitButton;

    //Container layout
    RelativeLayout gameLayout;

    /**
     * Drop targets; each carries as tag the fruit index of the shadow at the same position, and
     * square3 is null when the inflated layout does not define it.
     */
    MatchSquareLayoutView square1, square2, square3;

    //ImageView
    ImageView firstImage, secondImage, thirdImage, unmatchedImage;

    /**
     * Fruits of this session; each round uses fruits.get(currentIndex) as the picture and other
     * indices of this list as decoy shadows.
     */
    ArrayList<FruitItem> fruits;

    //history key of the items already played
    final String historyKey = "WoodPuzzleGameActivityHistoryModels";
    /**
     * Upper bound on fruits drawn from the history for one session.
     */
    final int maxItems = 8;
    /**
     * minItems is the number of shadows at level 0; higher levels use minItems + 1.
     */
    final int minItems = 2, defaultCount = 3;
    /**
     * Index into fruits of the picture being dragged; it grows by one per correct drop until the
     * last fruit.
     */
    int currentIndex = 0;
    /**
     * Fruit indices of this round's shadows in shuffled order: positions 0, 1 and 2 map to the
     * first, second and third image and square.
     */
    ArrayList<Integer> pickedIndices;

    //Game level
    int levelNumber = 0;
    /**
     * Shadows per round; it also bounds the first round's pick range to [0, groupSize), while
     * later rounds pick from the whole list.
     */
    int groupSize = minItems;//default

    /**
     * True while a celebration runs; TouchListener then skips playing fruit sounds.
     */
    boolean animating = false;

    /**
     * Set by ACTION_DRAG_ENTERED and cleared by ACTION_DRAG_EXITED, shared by all squares; an
     * ACTION_DROP is handled only while it is true.
     */
    boolean dropAllowed = true;

    /**
     * hintActive drives the shake and zoom hints and turns false on the first touch for good;
     * destroyed stops the delayed next-round callback after onDestroy; randomizeItems shuffles the
     * list before play.
     */
    boolean hintActive = true, destroyed = false, randomizeItems = false;

    //MediaPlayers
    MediaPlayer soundPlayer, effectPlayer;

    /**
     * Reads the fruit list, level and shuffle flag from the intent, fills a missing list from the
     * history, picks the layout by level, wires the listeners and posts the first round.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        final Intent intent = getIntent();

        // Unchecked cast: the extra must be a serialized ArrayList of FruitItem or absent, and
        // absent or empty triggers the history branch.
        fruits = (ArrayList<FruitItem>) intent.getSerializableExtra("fruits");

        levelNumber = intent.getIntExtra("current_level_game", 0);

        randomizeItems = intent.getBooleanExtra("isRandomizeItems", false);

        // Minimum fruits for a round, one picture plus its decoys: 3 above level 0, 2 at level 0.
        int required = (levelNumber > 0) ? 3 : 2;

        if (fruits == null || fruits.size() == 0) {

            fruits = new ArrayList<>();

            // Ids played in earlier sessions, stored as a count plus one entry per position.
            ArrayList<Integer> playedIds = loadIntList(this, historyKey);
            if (playedIds.size() == 0) {
                playedIds = new ArrayList<>();
            }
            // A shuffled copy: the shared list keeps each item at the index its id names.
            ArrayList<FruitItem> items = new ArrayList<>(MainActivity.items);
            Collections.shuffle(items);

            // Takes unplayed items in shuffled order and records each as played. Example: 20 items
            // with 16 ids in the history leave 4 unplayed; after the fourth, playedIds holds 20
            // and the loop stops. With 5 ids in the history it stops at 8 fruits instead.
            for (FruitItem fruit : items) {
                if (!playedIds.contains(fruit.id)) {
                    fruits.add(fruit);
                    playedIds.add(fruit.id);
                    if (playedIds.size() == items.size() || fruits.size() == maxItems) {
                        break;
                    }
                }
            }
            // Once every item has been played the history is stored empty, so the next session
            // draws from the full list again; otherwise the grown list is stored.
            saveIntList(this, historyKey, (playedIds.size() == items.size() ? new ArrayList() : playedIds));
            // Fewer fruits left than a round needs: other items fill it up.
            for (FruitItem fruit : items) {
                // Example: one unplayed fruit left at level 1, so two more items are appended to
                // reach 3, skipping the one already in the list.
                if (fruits.size() < required && !fruits.contains(fruit)) fruits.add(fruit);
            }
        }

        // Still too few fruits, such as a short intent list or an empty shared item list, ends the
        // activity before any layout is set.
        if (fruits == null || fruits.size() < required) {
            WoodPuzzleGameActivity.this.finish();
            return;
        }

        int layoutId;
        // Above level 0: three shadows and the three-square layout; level 0: two shadows and the
        // easy layout.
        if (levelNumber > 0) {
            groupSize = minItems + 1;
            layoutId = R.layout.activity_wood_puzzle_game;
        } else {
            groupSize = minItems;
            layoutId = R.layout.activity_wood_puzzle_game_easy;
        }
        setContentView(layoutId);

        // Shuffling here changes only the order of rounds, not which fruits are played.
        if (randomizeItems) {
            Collections.shuffle(fruits);
        }

        gameLayout = (RelativeLayout) findViewById(R.id.rl_matchedGame);

        firstImage = findViewById(R.id.imgView_1);
        secondImage = findViewById(R.id.imgView_2);

        thirdImage = findViewById(R.id.imgView_3);

        unmatchedImage = findViewById(R.id.imgView_unMatched_1);

        square1 = findViewById(R.id.cChessBoardSquare1);
        // Each square gets its own DragListener instance; they share dropAllowed, the tags and the
        // activity's players.
        square1.setOnDragListener(new DragListener());
        square2 = findViewById(R.id.cChessBoardSquare2);
        square2.setOnDragListener(new DragListener());

        square3 = findViewById(R.id.cChessBoardSquare3);
        if (square3 != null)
            square3.setOnDragListener(new DragListener());

        // Runs on the main looper 100 ms later, after onCreate has returned. With current 0 and
        // max groupSize the decoys come from index 1 and, above level 0, index 2.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showRound(currentIndex, currentIndex + groupSize);
            }
        }, 100);

        quitButton = (ImageButton) findViewById(R.id.btn_quitGame);
        // Two-step quit: the first tap plays a slide sound, marks the button selected and slides
        // it down by 40% of its height; a tap while selected finishes the activity. Example: a 150
        // px button moves 60 px over 500 ms.
        quitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                if (!quitButton.isSelected()) {
                    // Every place that creates soundPlayer stops and releases the previous one
                    // first, so at most one such player exists at a time.
                    if (soundPlayer != null) {
                        soundPlayer.stop();
                        soundPlayer.release();
                        soundPlayer = null;
                    }

                    soundPlayer = MediaPlayer.create(WoodPuzzleGameActivity.this, R.raw.effect_slide_short);
                    // MediaPlayer.create returns null when the resource cannot be prepared, hence
                    // the check before start.
                    if (soundPlayer != null) {
                        soundPlayer.start();
                    }

                    quitButton.setSelected(true);
                    final float max = view.getHeight() * 0.4f;
                    final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, max);
                    valueAnimator.setDuration(500);
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float val = (float) animation.getAnimatedValue();
                            view.setTranslationY(val);
                        }
                    });

                    valueAnimator.start();
                } else WoodPuzzleGameActivity.this.finish();
            }
        });

    }

    /**
     * Sets up one round: fruits[current] is the picture and decoys are other indices in [0, max).
     * pickUnused needs a free index in that range, so max must exceed the excluded count; later
     * rounds pass fruits.size(), which onCreate keeps at least groupSize.
     */
    void showRound(int current, int max) {

        // First decoy: any index in [0, max) other than current.
        int setNumber = pickUnused(new int[]{current}, max);

        pickedIndices = new ArrayList<>();
        pickedIndices.add(current);
        pickedIndices.add(setNumber);
        if (levelNumber > 0) {
            // Second decoy avoids the picture and the first decoy, so all three indices differ.
            int third = pickUnused(new int[]{current, setNumber}, max);
            pickedIndices.add(third);
        }

        // Moves the correct shadow to a random slot, so the answer can sit on any square.
        Collections.shuffle(pickedIndices);

        // Index 2 exists only when levelNumber > 0, so this branch relies on thirdImage being null
        // at level 0.
        if (thirdImage != null) {

            thirdImage.setImageBitmap(BitmapUtils.decodeSampledResource(getResources(), fruits.get(pickedIndices.get(2)).shadowImageRes, 256, 256));
            thirdImage.setAlpha(1.0f);
            // The listener's index lets a touch on this shadow play its fruit's sound.
            thirdImage.setOnTouchListener(new TouchListener(pickedIndices.get(2)));
        }

        firstImage.setImageBitmap(BitmapUtils.decodeSampledResource(getResources(), fruits.get(pickedIndices.get(0)).shadowImageRes, 256, 256));
        firstImage.setAlpha(1.0f);
        firstImage.setOnTouchListener(new TouchListener(pickedIndices.get(0)));

        secondImage.setImageBitmap(BitmapUtils.decodeSampledResource(getResources(), fruits.get(pickedIndices.get(1)).shadowImageRes, 256, 256));
        secondImage.setAlpha(1.0f);
        secondImage.setOnTouchListener(new TouchListener(pickedIndices.get(1)));

        // Index -1 makes the picture the drag source rather than a sound button.
        unmatchedImage.setOnTouchListener(new TouchListener(-1));

        // The picture is the full image of fruits[current], and its tag equals current, which
        // exactly one square also carries.
        unmatchedImage.setImageBitmap(BitmapUtils.decodeSampledResource(getResources(), fruits.get(current).imageRes, 256, 256));
        // Reset to opaque: the previous correct drop set this view to alpha 0, and DragListener
        // accepts a drop only from a fully opaque view.
        unmatchedImage.setAlpha(1.0f);

        unmatchedImage.setTag(current);

        // Hints play only until the first touch turns hintActive off; the zoom hint plays on
        // square1.
        if (hintActive) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.shake_repeat);
            unmatchedImage.startAnimation(animation);
        }

        // Each square and the image at the same position share one fruit-index tag; DragListener
        // compares the square's tag with the dragged view's tag, then searches the images for that
        // tag to reveal it.
        int vTag = pickedIndices.get(0);
        square1.setTag(vTag);
        firstImage.setTag(vTag);

        if (hintActive) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.zoom_in_max);
            square1.startAnimation(animation);
        }
        vTag = pickedIndices.get(1);

        square2.setTag(vTag);
        secondImage.setTag(vTag);

        if (square3 != null) {
            vTag = pickedIndices.get(2);
            square3.setTag(vTag);
        }

        if (thirdImage != null) {
            vTag = pickedIndices.get(2);
            thirdImage.setTag(vTag);
        }

        // Each round announces itself with effect_next, replacing whatever soundPlayer was
        // playing.
        if (soundPlayer != null) {
            soundPlayer.stop();
            soundPlayer.release();
            soundPlayer = null;
        }
        soundPlayer = MediaPlayer.create(WoodPuzzleGameActivity.this, R.raw.effect_next);
        if (soundPlayer != null && !soundPlayer.isPlaying()) {
            soundPlayer.start();
        }
    }

    // Random index in [0, max) that is not one of the excluded ones
    private static int pickUnused(int[] excluded, int max) {
        Random random = new Random();
        // nextInt throws IllegalArgumentException unless max is positive; the loop draws again
        // until a value misses every excluded index, so [0, max) must contain an index outside
        // excluded.
        int val = (0 + random.nextInt((max - 0))) + 0;

        if (excluded.length > 0) {
            while (true) {
                boolean picked = false;
                for (int i : excluded) {
                    if (i == val) {
                        picked = true;
                        break;
                    }
                }
                if (picked) {
                    val = (0 + random.nextInt((max - 0))) + 0;
                } else break;
            }
        }
        return val;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the system UI again on every resume through MainActivity.
        MainActivity.hideSystemUi(this);
    }

    /**
     * Handles drag events for one square. Every case returns true, which keeps the square
     * receiving events after ACTION_DRAG_STARTED and marks a drop as accepted.
     */
    protected final class DragListener implements View.OnDragListener {

        @Override
        public boolean onDrag(View destView, DragEvent event) {
            switch (event.getAction()) {
                case DragEvent.ACTION_DRAG_STARTED:
                    Log.d(logTag, "Action is DragEvent.ACTION_DRAG_STARTED");
                    // Do nothing
                    break;
                case DragEvent.ACTION_DRAG_ENTERED:
                    dropAllowed = true;
                    Log.d(logTag, "Action is DragEvent.ACTION_DRAG_ENTERED");
                    break;
                case DragEvent.ACTION_DRAG_EXITED:
                    dropAllowed = false;
                    Log.d(logTag, "Action is DragEvent.ACTION_DRAG_EXITED");
                    break;
                case DragEvent.ACTION_DROP:
                    // A drop is processed only if the last enter or exit event seen was an enter.
                    if (dropAllowed) {
                        MatchSquareLayoutView destination = (MatchSquareLayoutView) destView;
                        // Tags are Integers set by showRound; vTag starts at -2 and bTag at -1 so
                        // nothing matches when no view is present.
                        int dest = (destination != null ? (int) destination.getTag() : -1), vTag = -2, bTag = -1;
                        // The local state is the view passed to startDrag by TouchListener, the
                        // picture.
                        View view = (View) event.getLocalState();

                        if (view != null) {
                            vTag = (int) view.getTag();
                        }

                        // A match needs the square's tag to equal the picture's tag and the
                        // picture still opaque; the picture turns transparent below, so a repeated
                        // drop in the same round is ignored.
                        if (dest >= 0 && dest == vTag && view.getAlpha() == 1f) {
                            final int childCounts = destination.getChildCount();
                            // The square's last child is shown at full opacity as the reveal; a
                            // square without children skips the reveal and its animation.
                            if (childCounts > 0) {
                                destination.getChildAt(childCounts - 1).setVisibility(View.VISIBLE);
                                destination.getChildAt(childCounts - 1).setAlpha(1.0f);

                                destination.startAnimation(AnimationUtils.loadAnimation(WoodPuzzleGameActivity.this, R.anim.zoom_out_short));
                            }
                            // Checks first, second, then third image for the square's tag and
                            // swaps that shadow for the full picture; the tags are distinct, so at
                            // most one image changes.
                            if (firstImage != null) {
                                bTag = (Integer) firstImage.getTag();
                            }
                            if (bTag >= 0 && bTag == dest) {
                                firstImage.setImageBitmap(BitmapUtils.decodeSampledResource(getResources(), fruits.get(dest).imageRes, 256, 256));
                            } else {
                                bTag = -1;
                                if (secondImage != null) {
                                    bTag = (Integer) secondImage.getTag();
                                }
                                if (bTag >= 0 && bTag == dest) {
                                    secondImage.setImageBitmap(BitmapUtils.decodeSampledResource(getResources(), fruits.get(dest).imageRes, 256, 256));
                                } else {
                                    bTag = -1;
                                    if (thirdImage != null) {
                                        bTag = (Integer) thirdImage.getTag();
                                    }
                                    if (bTag >= 0 && bTag == dest) {
                                        thirdImage.setImageBitmap(BitmapUtils.decodeSampledResource(getResources(), fruits.get(dest).imageRes, 256, 256));
                                    }
                                }
                            }
                            // The picture vanishes and stops taking touches until showRound
                            // restores its alpha and listener.
                            view.setAlpha(0f);
                            view.setOnTouchListener(null);
                            // After 1000 ms the next round starts, or at the last fruit the claps
                            // play and a celebration begins; destroyed guards against the activity
                            // having been destroyed meanwhile.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (destroyed || fruits == null) {
                                        return;
                                    }

                                    // Example: with 4 fruits, matches at indices 0, 1 and 2
                                    // advance the round; at index 3, 3 + 1 < 4 fails and the
                                    // celebration runs.
                                    if (currentIndex + 1 < fruits.size()) {
                                        ++currentIndex;
                                        showRound(currentIndex, fruits.size());
                                    } else {

                                        if (effectPlayer != null) {
                                            effectPlayer.stop();
                                            effectPlayer.release();
                                            effectPlayer = null;
                                        }

                                        effectPlayer = MediaPlayer.create(WoodPuzzleGameActivity.this, R.raw.effect_claps);
                                        if (effectPlayer != null && !effectPlayer.isPlaying()) {
                                            effectPlayer.start();
                                        }

                                        // nextInt(2) yields 0 or 1, so rockets and balloons are
                                        // equally likely.
                                        if (new Random().nextInt(2) % 2 == 0) {
                                            spawnRockets(gameLayout);
                                        } else {
                                            spawnBalloons(gameLayout);
                                        }

                                    }
                                }
                            }, 1000);
                        }

                        // Any drop from a tagged view, right or wrong, plays that fruit's sound; a
                        // wrong drop changes nothing else.
                        if (vTag >= 0) {
                            if (soundPlayer != null) {
                                soundPlayer.stop();
                                soundPlayer.release();
                                soundPlayer = null;
                            }
                            soundPlayer = MediaPlayer.create(WoodPuzzleGameActivity.this, fruits.get(vTag).soundRes);
                            if (soundPlayer != null && !soundPlayer.isPlaying()) {
                                soundPlayer.start();
                            }
                        }

                        // Visibility is restored; after a match the view stays unseen through
                        // alpha 0.
                        if (view != null) {
                            view.setVisibility(View.VISIBLE);
                        }
                    }
                    Log.d(logTag, "Action is DragEvent.ACTION_DROP");
                    break;
                case DragEvent.ACTION_DRAG_ENDED:
                    // getResult is false when no listener accepted the drop, for example a release
                    // outside every square, and the picture is shown again.
                    if (!event.getResult()) {
                        View view = (View) event.getLocalState();
                        if (view != null) {
                            view.setVisibility(View.VISIBLE);
                        }
                    }
                    Log.d(logTag, "Action is DragEvent.ACTION_DRAG_EXITED");
                    break;
                case DragEvent.ACTION_DRAG_LOCATION:
                    Log.d(logTag, "Action is DragEvent.ACTION_DRAG_LOCATION");
                    // Ignore the event
                    break;
                default:
                    Log.d(logTag, "Action is DragEvent.NOTHING_TO_DO");
                    break; // Do nothing
            }
            return true;
        }
    }

    /**
     * Acts only on ACTION_DOWN. An index of 0 or more marks a shadow image, which plays its
     * fruit's sound unless a celebration runs and zooms briefly; -1 marks the picture, which
     * starts a drag.
     */
    protected final class TouchListener implements View.OnTouchListener {

        int index = 0;

        public TouchListener(int index) {
            this.index = index;
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {

            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {

                // The first touch of any image turns off the hints for the rest of the session.
                if (hintActive) {
                    hintActive = false;
                    square1.clearAnimation();
                    unmatchedImage.clearAnimation();
                }

                if (index >= 0) {
                    if (soundPlayer != null) {
                        soundPlayer.stop();
                        soundPlayer.release();
                        soundPlayer = null;
                    }
                    soundPlayer = MediaPlayer.create(WoodPuzzleGameActivity.this, fruits.get(index).soundRes);
                    if (soundPlayer != null) {
                        if (!soundPlayer.isPlaying() && !animating) {
                            soundPlayer.start();
                        }
                    }

                    view.startAnimation(AnimationUtils.loadAnimation(WoodPuzzleGameActivity.this, R.anim.zoom_out_short));
                } else {
                    // The clip text is fixed; DragListener reads only the local state, which is
                    // the touched view itself.
                    final ClipData data = ClipData.newPlainText("zzz", "zzz");

                    final View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);

                    view.startDrag(data, shadowBuilder, view, 0);
                    // Only the picture consumes the down event; shadow images return false.
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Reads a list written by saveIntList from the preferences file named key: the count under
     * Count_key and each value under IntValue_key plus its position. A missing count gives an
     * empty list; a missing entry gives its position.
     */
    private static ArrayList<Integer> loadIntList(Context context, String key) {

        ArrayList<Integer> values = new ArrayList<>();

        SharedPreferences preferences = context.getSharedPreferences(key, Context.MODE_PRIVATE);

        final int count = preferences.getInt("Count_" + key, 0);

        for (int i = 0; i < count; i++) {
            values.add(preferences.getInt("IntValue_" + key + i, i));

        }
        return values;
    }

    /**
     * Writes the count and one position-suffixed entry per value, matching loadIntList. Entries
     * past a shorter new count stay stored but are never read, since reads stop at the count.
     * commit writes synchronously.
     */
    private static void saveIntList(Context context, String key, ArrayList<Integer> values) {

        SharedPreferences.Editor editor = context.getSharedPreferences(key, Context.MODE_PRIVATE).edit();
        editor.putInt("Count_" + key, values.size());

        int i = 0;
        for (int value : values) {
            editor.putInt("IntValue_" + key + i, value);
            ++i;
        }

        editor.commit();
    }


    /**
     * Adds ten tappable rockets that rise from the bottom edge through animateDrop; a tap launches
     * one. Each removal, by tap or by reaching the end of its rise, counts in finishedCount, and
     * the tenth finishes the activity.
     */
    void spawnRockets(RelativeLayout container) {
        animating = true;
        finishedCount = 0;

        final Display display = getWindowManager().getDefaultDisplay();
        Point p = new Point();
        display.getSize(p);
        final int right = p.x;
        final int bottom = p.y;

        //Launch rockets
        for (int i = 0; i < 10; ++i) {
            final ImageButton rocket = new ImageButton(this);
            rocket.setTag(i);

            // Drawables cycle by i % 5; remainder 0 keeps rocket_1, so rockets 0 and 5 share it.
            int d = R.drawable.bg_selected_rocket_1;
            switch (i % 5) {
                case 1:
                    d = R.drawable.bg_selected_rocket_2;
                    break;
                case 2:
                    d = R.drawable.bg_selected_rocket_3;
                    break;
                case 3:
                    d = R.drawable.bg_selected_rocket_4;
                    break;
                case 4:
                    d = R.drawable.bg_selected_rocket_5;
                    break;
            }

            rocket.setImageDrawable(ContextCompat.getDrawable(this, d));
            rocket.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {

                    // A rocket launches only once; later taps on it do nothing.
                    if (!view.isSelected()) {
                        view.setSelected(true);

                        if (effectPlayer != null) {
                            effectPlayer.stop();
                            effectPlayer.release();
                            effectPlayer = null;
                        }

                        effectPlayer = MediaPlayer.create(WoodPuzzleGameActivity.this, R.raw.effect_comedy_missle_launch);
                        if (effectPlayer != null && !effectPlayer.isPlaying()) {
                            effectPlayer.start();
                        }

                        view.animate()
                                .scaleX(1.5f)
                                .scaleY(1.5f)
                                .alpha(0.5f)
                                .translationY(-300)
                                .setDuration(800)
                                .setListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {

                                        // Only a rocket still attached is removed and counted, so
                                        // a rocket already removed by animateDrop is not counted
                                        // twice. The post-increment compares the old value: the
                                        // tenth removal sees 9 and finishes.
                                        final ViewGroup parent = (ViewGroup) rocket.getParent();
                                        if (null != parent) {
                                            parent.removeView(rocket);
                                            if (finishedCount++ >= 9) {
                                                animating = false;
                                                finish();
                                            }
                                        }

                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {

                                    }
                                });
                    }
                }
            });
            rocket.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // Fixed size of 250 by 350 px, placed by translation rather than layout rules.
            rocket.setLayoutParams(new ViewGroup.LayoutParams(250, 350));
            container.addView(rocket);
            rocket.setBackgroundColor(Color.TRANSPARENT);

            // x falls in [256, width - 256), or is 256 on a display 512 px wide or narrower.
            // duration falls in 3000–9999 ms.
            final int x = new Random().nextInt(Math.max(1, right - 512)) + 256;
            final int duration = new Random().nextInt(7000) + 3000;

            // The rise starts at the display height.
            animateDrop(rocket, duration, x, bottom);

        }

    }

    /**
     * Same celebration as spawnRockets with balloons: a tap pops a balloon by growing and fading
     * it over 250 ms, then it is removed and counted.
     */
    void spawnBalloons(RelativeLayout container) {

        animating = true;
        finishedCount = 0;

        final Display display = getWindowManager().getDefaultDisplay();
        Point p = new Point();
        display.getSize(p);
        final int right = p.x;
        final int bottom = p.y;

        //Launch balloons
        for (int i = 0; i < 10; ++i) {
            final ImageButton balloon = new ImageButton(this);
            balloon.setTag(i);

            // bubble_5 is the default and applies to remainder 4.
            int d = R.drawable.bg_selected_bubble_5;
            switch (i % 5) {
                case 0:
                    d = R.drawable.bg_selected_bubble_1;
                    break;
                case 1:
                    d = R.drawable.bg_selected_bubble_2;
                    break;
                case 2:
                    d = R.drawable.bg_selected_bubble_3;
                    break;
                case 3:
                    d = R.drawable.bg_selected_bubble_4;
                    break;
            }
            balloon.setImageDrawable(ContextCompat.getDrawable(this, d));
            balloon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {

                    // A balloon reacts to every tap until removed, each tap restarting the effect
                    // sound and the pop animation.
                    view.setSelected(!view.isSelected());

                    if (effectPlayer != null) {
                        effectPlayer.stop();
                        effectPlayer.release();
                        effectPlayer = null;
                    }

                    effectPlayer = MediaPlayer.create(WoodPuzzleGameActivity.this, R.raw.effect_balloon_blow2);
                    if (effectPlayer != null && !effectPlayer.isPlaying()) {
                        effectPlayer.start();
                    }

                    view.animate()
                            .scaleX(1.5f)
                            .scaleY(1.5f)
                            .alpha(0.0f)
                            .setDuration(250)
                            .setListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    // The parent check counts each balloon once, whether removed
                                    // here or by animateDrop.
                                    final ViewGroup parent = (ViewGroup) balloon.getParent();
                                    if (null != parent) {
                                        parent.removeView(balloon);
                                        if (finishedCount++ >= 9) {
                                            animating = false;
                                            finish();
                                        }
                                    }
                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {

                                }
                            });
                }
            });
            balloon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            balloon.setLayoutParams(new ViewGroup.LayoutParams(250, 350));
            container.addView(balloon);
            balloon.setBackgroundColor(Color.TRANSPARENT);

            final int x = new Random().nextInt(Math.max(1, right - 512)) + 256;
            final int duration = new Random().nextInt(7000) + 3000;

            animateDrop(balloon, duration, x, bottom);

        }

    }

    /**
     * Celebration views removed so far; each spawn method resets it, and tap removals and
     * animateDrop share it.
     */
    int finishedCount = 0;

    /**
     * Moves the view to x horizontally with the default ViewPropertyAnimator duration, while a
     * ValueAnimator takes translationY from startFrom to -300 over duration ms with ease-in-out,
     * so the view rises.
     */
    private void animateDrop(final View view, int duration, final int x, int startFrom) {
        view.animate().translationX(x).start();
        final ValueAnimator va = ValueAnimator.ofFloat(startFrom, -300);
        va.setInterpolator(new AccelerateDecelerateInterpolator());
        va.setDuration(duration);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                float val = (float) animation.getAnimatedValue();
                view.setTranslationY(val);
                // The view is removed when the animated value equals the end value -300, then
                // counted the same way as a tapped one.
                if (val == -300) {
                    final ViewGroup parent = (ViewGroup) view.getParent();
                    if (null != parent) {
                        parent.removeView(view);
                        animating = false;
                        if (finishedCount++ >= 9) {
                            animating = false;
                            finish();
                        }
                    }
                }
            }
        });
        va.start();
    }

    /**
     * Marks the activity destroyed, stops, resets and releases both players, and drops the image
     * references.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        destroyed = true;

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

        if (firstImage != null && firstImage.getDrawable() != null) {
            // The cast needs a BitmapDrawable, which setImageBitmap installs; clearing the
            // callback detaches the drawable before the field is nulled.
            if (!(((BitmapDrawable) firstImage.getDrawable()).getBitmap()).isRecycled()) {

                firstImage.getDrawable().setCallback(null);

                firstImage = null;
            }

        }

        if (secondImage != null && secondImage.getDrawable() != null) {
            if (!(((BitmapDrawable) secondImage.getDrawable()).getBitmap()).isRecycled()) {
                secondImage.getDrawable().setCallback(null);
                secondImage = null;
            }

        }

        if (thirdImage != null && thirdImage.getDrawable() != null) {
            if (!(((BitmapDrawable) thirdImage.getDrawable()).getBitmap()).isRecycled()) {
                thirdImage.getDrawable().setCallback(null);
                thirdImage = null;
            }

        }

        if (unmatchedImage != null && unmatchedImage.getDrawable() != null) {
            if (!(((BitmapDrawable) unmatchedImage.getDrawable()).getBitmap()).isRecycled()) {
                unmatchedImage.getDrawable().setCallback(null);
                unmatchedImage = null;
            }

        }

        // Only requests a garbage collection; the runtime may ignore it.
        Runtime.getRuntime().gc();
        System.gc();
    }
}
