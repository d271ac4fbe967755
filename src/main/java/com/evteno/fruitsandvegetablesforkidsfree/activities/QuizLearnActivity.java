/*
 * Runs a tap-the-named-item quiz. Each round shows a grid of items from the chosen category, plays
 * the answer item's sound, and waits for the adapter to report a correct tap through
 * onCorrectAnswer. pickQuestions draws the answer from items whose shared used flag is still false
 * and fills the other cells. onCorrectAnswer then grows the grid, picks again and writes the new
 * list into the adapter. When every item of the category has been used, side images slide in,
 * fourteen rising rockets or bubbles are spawned, and the screen closes once all have been tapped
 * or have flown off; the leaving flag stops delayed sounds and animations after the screen goes
 * away.
 */
package com.evteno.fruitsandvegetablesforkidsfree.activities;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evteno.fruitsandvegetablesforkidsfree.R;
import com.evteno.fruitsandvegetablesforkidsfree.adapters.QuizLearnAdapter;
import com.evteno.fruitsandvegetablesforkidsfree.model.FruitItem;
import com.evteno.fruitsandvegetablesforkidsfree.utils.BitmapUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * Receives onCorrectAnswer through the listener field set on the adapter in onCreate.
 */
public class QuizLearnActivity extends AppCompatActivity implements QuizLearnAdapter.OnQuizListener {

    /**
     * Items shown in the grid, rebuilt by each pickQuestions call as the answer item plus up to
     * gridRows*gridColumns-1 others.
     */
    private ArrayList<FruitItem> quizItems;
    /**
     * Number of buttons spawnItems creates for the closing celebration; the screen finishes when
     * that many have been removed.
     */
    private final int itemCount = 14;
    /**
     * Sampling sizes for the background image: 128 when MainActivity reports low memory, 256
     * otherwise.
     */
    private final int lowResWidth = 128;
    private final int lowResHeight = 128;
    private final int highResWidth = 256;
    private final int highResHeight = 256;
    boolean randomizeItems = false;
    int currentLevel = 0;
    int gridColumns = 2;
    int gridRows = 1;
    /**
     * Used by onCorrectAnswer to decide when the grid grows to 2 by 2; see the trace there.
     */
    int roundCounter = 1;
    /**
     * Set on back press and in onDestroy; delayed sound callbacks, fadeOut, slideIn and the rising
     * buttons check it and stop.
     */
    boolean leaving = false;
    /**
     * Counts spawned buttons removed, by tap or by reaching the top; reset to 0 when spawning
     * starts.
     */
    int answeredCount = 0;
    boolean busy = false;
    /**
     * Id of the item whose sound is played and which the adapter is told is correct; stays -1
     * until pickQuestions finds an unused item.
     */
    int answerId = -1;
    int bgWidth = 1;
    int bgHeight = 1;
    private QuizLearnAdapter mAdapter;
    private RecyclerView mRecyclerView;

    /**
     * Plays the current answer's sound and is reused by the replay button.
     */
    MediaPlayer speechPlayer;
    /**
     * Every place that plays an effect stops and releases the previous player first, so only one
     * effect player is held at a time.
     */
    MediaPlayer effectPlayer;
    RelativeLayout mainLayout;
    ImageButton quitButton;
    LinearLayout guideContainer;

    ImageView leftQuizImage;
    ImageView rightQuizImage;
    TextView typeText;
    TextView subTypeText;
    TextView chooseTitleText;
    TextView replayButton;

    /**
     * Copied from MainActivity; if either size is 0 or less, onCreate measures the display itself.
     */
    private int screenHeight = MainActivity.screenHeight;
    private int screenWidth = MainActivity.screenWidth;
    private float screenDensity = MainActivity.screenDensity;

    /**
     * Low-memory flag from MainActivity; picks smaller background decoding and is passed on to the
     * adapter.
     */
    private boolean bSmallImages = MainActivity.lowMemory;
    /**
     * Category to quiz on, where "All" takes every category; overwritten from the intent in
     * onCreate, where it may become null.
     */
    private String mTypeName = "All";
    private String mChoosingTitleAgain = "abc";

    /**
     * Order matters: pickQuestions must run before the adapter is built, since it sets quizItems
     * and answerId and may call finish when no item is left.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent currentIntent = getIntent();
        quizItems = (ArrayList<FruitItem>) currentIntent.getSerializableExtra("fruits");
        randomizeItems = currentIntent.getBooleanExtra("isRandomizeItems", false);
        currentLevel = currentIntent.getIntExtra("current_level_game", 0);

        // Without this extra the value is null; pickQuestions then matches no item and closes the
        // screen.
        mTypeName = currentIntent.getStringExtra("type_name");
        // If the screen size is not known yet, measure it now
        if (screenHeight <= 0 || screenWidth <= 0) {
            //get window size
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);

            float density = getResources().getDisplayMetrics().density;
            //save dimensions for later
            screenWidth = outMetrics.widthPixels;
            screenHeight = outMetrics.heightPixels;
            screenDensity = density;
        }
        setContentView(R.layout.activity_quiz_learn);
        // reset the "used" flags of all items
        for (FruitItem fi : MainActivity.items) {
            // Clearing the shared flags on each visit lets pickQuestions choose any item as an
            // answer again.
            fi.used = false;
        }
        // Low-memory devices decode the wall image at 128 by 128 instead of 256 by 256.
        bgWidth = bSmallImages ? lowResWidth : highResWidth;
        bgHeight = bSmallImages ? lowResHeight : highResHeight;

        mainLayout = findViewById(R.id.mainLayout);

        ImageView im = findViewById(R.id.img_background);
        im.setImageBitmap(BitmapUtils.decodeSampledResource(getResources(), R.drawable.ic_wall_2, bgWidth, bgHeight));
        guideContainer = findViewById(R.id.ll_guide_container);
        typeText = findViewById(R.id.tv_type);
        // Text size is the screen width in dp divided by 9, e.g. 1080 px at density 3 gives 360 /
        // 9 = 40 sp.
        typeText.setTextSize(screenWidth / screenDensity / 9);

        subTypeText = findViewById(R.id.tv_sub_type);
        subTypeText.setTextSize(screenWidth / screenDensity / 9);

        chooseTitleText = findViewById(R.id.tv_choose_title);
        chooseTitleText.setTextSize(screenWidth / screenDensity / 9);

        replayButton = findViewById(R.id.replay);
        replayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A player that has completed starts again from the beginning; one still playing
                // is left alone.
                if (speechPlayer != null && !speechPlayer.isPlaying()) {
                    speechPlayer.start();
                }
            }
        });

        quitButton = findViewById(R.id.btn_quitGame);
        quitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap plays a slide sound, marks the button selected and moves it down;
                // a second tap on the selected button closes the screen.
                if (!quitButton.isSelected()) {
                    if (effectPlayer != null) {
                        effectPlayer.stop();
                        effectPlayer.release();
                        effectPlayer = null;
                    }

                    effectPlayer = MediaPlayer.create(QuizLearnActivity.this, R.raw.effect_slide_short);
                    if (effectPlayer != null) {
                        effectPlayer.start();
                    }
                    quitButton.setSelected(true);
                    // Moves the button by 40% of its own height, e.g. 40 px for a 100 px tall
                    // button.
                    float endY = v.getHeight() * 0.40f;
                    slideDown(QuizLearnActivity.this, v, endY);
                } else {
                    finish();
                }
            }
        });

        leftQuizImage = findViewById(R.id.iv_left_quiz);
        // Both side images are decoded at about 200 by 200 and kept hidden until every item has
        // been used.
        leftQuizImage.setImageBitmap(BitmapUtils.decodeSampledResource(getResources(), R.drawable.ic_bg_quiz_left_side, 200, 200));
        leftQuizImage.setVisibility(View.INVISIBLE);

        rightQuizImage = findViewById(R.id.iv_right_quiz);
        rightQuizImage.setImageBitmap(BitmapUtils.decodeSampledResource(getResources(), R.drawable.ic_bg_quiz_right_side, 200, 200));
        rightQuizImage.setVisibility(View.INVISIBLE);

        // pick questions
        this.pickQuestions();

        // 4 dp in pixels, e.g. 12 px at density 3, taken off the screen height passed to the
        // adapter.
        int margin = (int) (4 * screenDensity);
        int availableHeight = screenHeight - margin;

        mRecyclerView = findViewById(R.id.recyclerView);
        // The adapter gets the grid shape and answerId here; onCorrectAnswer later writes new
        // values into its fields.
        mAdapter = new QuizLearnAdapter(quizItems, this, gridRows, gridColumns, availableHeight, answerId, bSmallImages);
        mAdapter.listener = this;

        //set Adapter to RecyclerView
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setItemAnimator(null);

        //display it per grid
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, gridColumns);
        mRecyclerView.setLayoutManager(mLayoutManager);

        chooseTitleText.setText("Choose the");
        typeText.setText("correct");
        // Any other type name is shown lowercased; null, empty or "All" shows "answer".
        subTypeText.setText(mTypeName != null
                && !mTypeName.isEmpty()
                && !mTypeName.equals("All") ?
                mTypeName.toLowerCase() : "answer");

        // After 2000 ms the guide text fades, a chime plays, and when it ends the correct item's
        // name is spoken. Nothing plays once the screen is leaving.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skipped if the user left within the 2 seconds, so no sound starts on a closing
                // screen.
                if (null != guideContainer && !leaving) {
                    fadeOut(QuizLearnActivity.this, guideContainer);

                    if (effectPlayer != null) {
                        effectPlayer.stop();
                        effectPlayer.release();
                        effectPlayer = null;
                    }

                    effectPlayer = MediaPlayer.create(QuizLearnActivity.this, R.raw.effect_next);
                    if (effectPlayer != null) {
                        effectPlayer.start();
                        effectPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                // Finds the answer among the shown items to get its sound; if
                                // answerId matches none, nothing is played.
                                if (null != quizItems && quizItems.size() > 0) {
                                    for (FruitItem fruit : quizItems) {
                                        if (fruit.id == answerId) {
                                            if (speechPlayer != null) {
                                                speechPlayer.stop();
                                                speechPlayer.release();
                                                speechPlayer = null;
                                            }

                                            speechPlayer = MediaPlayer.create(QuizLearnActivity.this, fruit.soundRes);
                                            if (speechPlayer != null && !speechPlayer.isPlaying()) {
                                                speechPlayer.start();
                                                if (effectPlayer != null) effectPlayer.setOnCompletionListener(null);
                                            }
                                            break;
                                        }
                                    }
                                }
                            }
                        });
                    }
                }
            }
        }, 2000);

        // Counts each opening of this screen in MainActivity's shared counter.
        MainActivity.adCounter++;
    }

    /**
     * Shrinks a view horizontally while fading it, from 1 to 0 over 800 ms; does nothing once the
     * screen is leaving.
     */
    private static void fadeOut(final QuizLearnActivity quizLearnActivity, final View view) {
        if (!quizLearnActivity.leaving) {
            final ValueAnimator colorAnim = ValueAnimator.ofFloat(1f, 0f);
            colorAnim.setDuration(800);
            colorAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    float val = (float) animator.getAnimatedValue();
                    view.setAlpha(val);
                    view.setScaleX(val);
                }
            });
            colorAnim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    view.setVisibility(View.INVISIBLE);
                    // Restoring alpha and scale after hiding lets the view appear at full size if
                    // it is made visible again.
                    view.setAlpha(1);
                    view.setScaleX(1);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            colorAnim.start();

        }
    }

    /**
     * Moves the view down from its resting place to toYPos pixels over 500 ms; with no end
     * listener it stays at that offset.
     */
    private static void slideDown(final QuizLearnActivity context, final View layout, float toYPos) {
        final ValueAnimator colorAnim = ValueAnimator.ofFloat(0f, toYPos);
        colorAnim.setDuration(500);
        colorAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float val = (float) animator.getAnimatedValue();
                layout.setTranslationY(val);
            }
        });
        colorAnim.start();
    }

    /**
     * Slides a view in horizontally from one view width away to its laid-out place over 2 s. Only
     * the right-side call plays sounds and, at the end, spawns the celebration, so that runs once
     * per finished session.
     */
    private void slideIn(final View view, final boolean fromRight) {
        if (!leaving) {
            if (fromRight) {
                if (effectPlayer != null) {
                    effectPlayer.stop();
                    effectPlayer.release();
                    effectPlayer = null;
                }

                effectPlayer = MediaPlayer.create(QuizLearnActivity.this, R.raw.effect_completed_3);
                if (effectPlayer != null && !effectPlayer.isPlaying()) {
                    effectPlayer.start();
                }
            }

            view.setVisibility(View.VISIBLE);
            int distance = view.getWidth();
            // For a 300 px wide view the start is +300 when coming from the right and -300 from
            // the left.
            TranslateAnimation animation = new TranslateAnimation(fromRight ? distance : -distance,  // fromXDelta
                    0,                 // toXDelta
                    0,                 // fromYDelta
                    0);                // toYDelta
            animation.setDuration(2000);
            // Keeps the view at its end position after the animation finishes.
            animation.setFillAfter(true);
            view.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Leaving during the 2 s slide stops the claps and the spawn.
                    if (!leaving && fromRight) {
                        if (effectPlayer != null) {
                            effectPlayer.stop();
                            effectPlayer.release();
                            effectPlayer = null;
                        }

                        effectPlayer = MediaPlayer.create(QuizLearnActivity.this, R.raw.effect_claps);
                        if (effectPlayer != null) {
                            effectPlayer.start();
                        }

                        Random rand = new Random();
                        // nextInt(2) is 0 or 1, so rockets and bubbles are equally likely.
                        int n = rand.nextInt(2);
                        spawnItems(QuizLearnActivity.this, n % 2 == 0, mainLayout);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    /**
     * Spawns itemCount tappable buttons that rise from below the screen to 300 px above the top,
     * at random positions, speeds and delays. Each button leaves the layout either when tapped,
     * after its launch or pop animation, or when its rise ends. The removal that brings
     * answeredCount to itemCount finishes the activity.
     */
    private static void spawnItems(QuizLearnActivity activity, final boolean
            fromBottom, RelativeLayout mainLayout) {
        activity.busy = true;

        final int screenWidth = activity.screenWidth;
        final int screenHeight = activity.screenHeight;

        activity.answeredCount = 0;
        for (int i = 0; i < activity.itemCount; ++i) {
            final ImageButton button = new ImageButton(activity);
            // Tags from 999 up mark spawned buttons so onDestroy can find and remove them.
            button.setTag(999 + i);
            // Cycles through five images, e.g. i = 7 gives mod 2 and the third rocket or bubble.
            int mod = i % 5;
            int resId = R.drawable.bg_selected_bubble_1;
            if (fromBottom) {
                if (mod == 0)
                    resId = R.drawable.bg_selected_rocket_1;
                else if (mod == 1)
                    resId = R.drawable.bg_selected_rocket_2;
                else if (mod == 2)
                    resId = R.drawable.bg_selected_rocket_3;
                else if (mod == 3)
                    resId = R.drawable.bg_selected_rocket_4;
                else if (mod == 4) {
                    resId = R.drawable.bg_selected_rocket_5;
                } else {
                    resId = R.drawable.bg_selected_rocket_1;
                }

            } else {
                if (mod == 0)
                    resId = R.drawable.bg_selected_bubble_1;
                else if (mod == 1)
                    resId = R.drawable.bg_selected_bubble_2;
                else if (mod == 2)
                    resId = R.drawable.bg_selected_bubble_3;
                else if (mod == 3)
                    resId = R.drawable.bg_selected_bubble_4;
                else if (mod == 4) {
                    resId = R.drawable.bg_selected_bubble_5;
                }
            }
            Drawable d = ContextCompat.getDrawable(activity, resId);
            button.setImageDrawable(d);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Selection keeps a second tap from starting another sound and animation on
                    // the same button.
                    if (!view.isSelected()) {
                        view.setSelected(true);
                        if (activity.effectPlayer != null) {
                            activity.effectPlayer.stop();
                            activity.effectPlayer.release();
                            activity.effectPlayer = null;
                        }

                        activity.effectPlayer = MediaPlayer.create(activity, fromBottom ? R.raw.effect_comedy_missle_launch : R.raw.effect_balloon_blow2);
                        if (activity.effectPlayer != null) {
                            if (!activity.effectPlayer.isPlaying()) {
                                activity.effectPlayer.start();
                            }
                        }

                        // Rockets grow, fade to half and move to a translation of -300 px in 800
                        // ms; bubbles grow and vanish at their current height in 250 ms.
                        button.animate()
                                .scaleX(1.5f)
                                .scaleY(1.5f)
                                .alpha(fromBottom ? 0.5f : 0.0f)
                                .translationY(fromBottom ? -300 : view.getTranslationY())
                                .setDuration(fromBottom ? 800 : 250)
                                .setListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animator) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animator) {
                                        ViewGroup vp = (ViewGroup) button.getParent();
                                        if (vp != null) {
                                            // Removing the button nulls its parent, so the rise
                                            // animator's end check below skips it and it is
                                            // counted only once.
                                            vp.removeView(button);
                                            // close me if we are the last to be removed
                                            if (activity.answeredCount++ >= activity.itemCount - 1) {
                                                activity.busy = false;
                                                activity.finish();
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
            button.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // Each button is one sixth of the screen height wide and one third tall, e.g. 180 by
            // 360 px on a 1080 px tall screen.
            button.setLayoutParams(new ViewGroup.LayoutParams(activity.screenHeight / 6, activity.screenHeight / 3));
            mainLayout.addView(button);
            button.setBackgroundColor(Color.TRANSPARENT);

            // Keeps buttons 256 px away from both side edges, e.g. a 1080 px width gives
            // nextInt(568) + 256, so 256 to 823. A width of 512 or less gives 256, since nextInt
            // needs a positive bound.
            int xpos = (new Random().nextInt(Math.max(1, screenWidth - 256 - 256)) + 256);
            // Rise time runs from 4000 to 12999 ms.
            int time = (4000 + new Random().nextInt(9000));
            button.setTranslationX(xpos);
            // Starts just below the bottom edge, where it waits out the random start delay.
            button.setTranslationY(screenHeight);
            // Values run from the screen height to -300, so the button leaves past the top edge.
            final ValueAnimator anim = ValueAnimator.ofFloat(screenHeight, -300);
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            anim.setDuration(time);
            // A 0 to 1999 ms start delay staggers the buttons.
            int randomDelay = new Random().nextInt(2000);
            anim.setStartDelay(randomDelay);
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // After the screen starts leaving, the next frame ends the rise.
                    if (null != button && activity.leaving) {
                        button.clearAnimation();
                        animation.cancel();
                    } else {
                        float val = (float) animation.getAnimatedValue();
                        button.setTranslationY(val);
                        // The last frame delivers the end value exactly, so this marks a button
                        // that finished its rise untapped.
                        if (val == -300) {
                            ViewGroup vp = (ViewGroup) button.getParent();
                            // A tapped button was already removed and counted, so a null parent
                            // keeps it from being counted twice.
                            if (vp != null) {
                                vp.removeView(button);
                                // if we are the last to be removed, close ourselves
                                activity.busy = false;
                                // The post-increment compares the old count: with 14 buttons, the
                                // 14th removal sees 13 and finishes.
                                if (activity.answeredCount++ >= activity.itemCount - 1) {
                                    activity.busy = false;
                                    activity.finish();
                                }
                            }
                        }
                    }

                }
            });
            anim.start();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the system bars again each time the screen comes to the front.
        MainActivity.hideSystemUi(this);
    }

    /**
     * Pick questions based on the currently used grid size, put them into the list of shown items
     */
    private void pickQuestions() {
        // Each call starts a fresh list, so the previous round's items are not kept.
        quizItems = new ArrayList<>();

        // 1. Collect the items of the chosen type
        ArrayList<FruitItem> unspoke = new ArrayList<>();
        // With a null type name no item matches, the list stays empty and step 5 closes the
        // screen.
        for (int i = 0; i < MainActivity.items.size(); ++i) {
            FruitItem fi = MainActivity.items.get(i);
            if (fi != null
                    && fi.category != null
                    && ((mTypeName != null && mTypeName.equals("All")) ||
                    fi.category.equals(mTypeName))) {
                unspoke.add(fi);
            }
        }

        // 2. If we have any, pick one at random to be the correct answer
        if (unspoke.size() > 0) {
            // Shuffling first makes the answer a random unused item; only the chosen one is marked
            // used.
            Collections.shuffle(unspoke);

            // get next unused question
            for (FruitItem fi : unspoke) {
                if (!fi.used) {
                    fi.used = true;
                    quizItems.add(fi);
                    answerId = fi.id;
                    break;
                }
            }
        }

        // 3. Fill the remaining grid cells with other items
        if (quizItems.size() != 0 && unspoke.size() >= gridRows * gridColumns - 1) {
            // Adds gridRows*gridColumns-1 other items, which may already be used. E.g. a 2 by 2
            // grid with shuffled A, B, C, D, E and answer B: i=0 adds A, i=1 hits B so E is added,
            // i=2 adds C.
            for (int i = 0; i < gridRows * gridColumns - 1; ++i) {
                // The shuffled list may hold the answer among the first entries; there the last
                // entry is used instead, if it lies beyond the entries this loop takes.
                if (quizItems.get(0).id != unspoke.get(i).id)
                    quizItems.add(unspoke.get(i));
                else if (unspoke.size() >= gridRows * gridColumns)
                    quizItems.add(unspoke.get(unspoke.size() - 1));
            }
        }

        // 4. Mix up the shown items
        if (quizItems != null && (quizItems.size() >= gridRows * gridColumns - 1)) {
            // Moves the answer out of the first cell; skipped when too few items were added.
            Collections.shuffle(quizItems);
        }

        // 5. Nothing to ask: close the screen
        if (null == quizItems || quizItems.size() == 0) {
            // Reached when the category has no items or all of them are used.
            finish();
        }
    }

    /**
     * Go to next stage or round, based on current grid size & progress.
     */
    @Override
    public void onCorrectAnswer() {
        // check if all of the items are marked as used
        boolean allUsed = true;
        // The round continues while any item of the chosen type still has used false; with a null
        // type name nothing matches and the session-end branch runs.
        for (FruitItem fi : MainActivity.items) {
            if (fi != null && fi.category != null
                    && mTypeName != null && (fi.category.equals(mTypeName) || mTypeName.equals("All")) && !fi.used) {
                allUsed = false;
                break;
            }
        }

        // items left: play the next round
        if (allUsed == false) {
            if (effectPlayer != null) {
                effectPlayer.stop();
                effectPlayer.release();
                effectPlayer = null;
            }

            // The answer's sound plays only when the chime completes, after this method returns,
            // so answerId by then holds the answer picked below.
            effectPlayer = MediaPlayer.create(QuizLearnActivity.this, R.raw.effect_next);
            if (effectPlayer != null) {
                if (!effectPlayer.isPlaying()) {
                    effectPlayer.start();
                    effectPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            if (null != quizItems && quizItems.size() > 0) {
                                for (FruitItem fruit : quizItems) {
                                    if (fruit.id == answerId) {
                                        if (speechPlayer != null) {
                                            speechPlayer.stop();
                                            speechPlayer.release();
                                            speechPlayer = null;
                                        }

                                        speechPlayer = MediaPlayer.create(QuizLearnActivity.this, fruit.soundRes);
                                        if (speechPlayer != null && !speechPlayer.isPlaying()) {
                                            speechPlayer.start();
                                            if (effectPlayer != null) effectPlayer.setOnCompletionListener(null);
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    });
                }
            }

            // Increase difficulty
            switch (gridRows) {
                // Starting from 1 row by 2 columns with roundCounter 1, successive correct answers
                // give 2x1, 1x2, 2x1, then 2x2 from the fourth on; this case takes the counter
                // back after switching to 2x1, so only case 2 moves it forward.
                case 1: {
                    if (roundCounter++ < 3) {
                        if (gridColumns == 2) {
                            gridRows = 2;
                            gridColumns = 1;
                            roundCounter--;
                        }
                    } else {
                        gridRows = 2;
                        gridColumns = 2;
                    }
                }
                break;

                // Goes from 2 by 1 back to 1 by 2 while roundCounter was below 2 before the
                // increment; after that every round uses 2 by 2.
                case 2: {
                    if (roundCounter++ < 2) {
                        if (gridColumns == 1) {
                            gridRows = 1;
                            gridColumns = 2;
                        }
                    } else {
                        gridRows = 2;
                        gridColumns = 2;
                    }
                }
                break;
            }

            // have more rounds or stages to do; get the next NEW set of items
            this.pickQuestions();

            // The adapter reads grid shape, answer and list from its fields, so each is written
            // before notifyDataSetChanged redraws it.
            if (mRecyclerView != null && mAdapter != null) {
                //display it per grid
                RecyclerView.LayoutManager gm = new GridLayoutManager(this, gridColumns);
                mRecyclerView.setLayoutManager(gm);
                mAdapter.columnCount = gridColumns;
                mAdapter.correctAnswer = answerId;
                mAdapter.rowCount = gridRows;
                mAdapter.items = quizItems;
                // At least 1 even when pickQuestions found nothing.
                mAdapter.itemCount = mAdapter.items != null && mAdapter.items.size() > 0 ? mAdapter.items.size() : 1;
                // force a re-load, otherwise the adapter won't show the new items
                mAdapter.notifyDataSetChanged();
            }
        } else {
            // all items used; we're at the end
            roundCounter = 1;
            // Back to the starting 1 by 2 grid and first round, so a later session starts over.
            gridRows = 1;
            gridColumns = 2;

            //reset the status of list items
            for (FruitItem fi : MainActivity.items) {
                fi.used = false;
            }

            //show texts and show short hand images
            chooseTitleText.setText("Choose the");
            // Smaller text than at start, width in dp / 11, e.g. 360 / 11 is about 32.7 sp.
            chooseTitleText.setTextSize(screenWidth / screenDensity / 11);

            subTypeText.setText("answer");
            subTypeText.setTextSize(screenWidth / screenDensity / 11);

            typeText.setText("correct");
            typeText.setTextSize(screenWidth / screenDensity / 11);

            // slide in the images at both sides
            if (leftQuizImage != null) {
                leftQuizImage.setVisibility(View.VISIBLE);
                // The left image enters silently from the left; the right one plays the completion
                // sound and, when it ends, spawns the celebration.
                slideIn(leftQuizImage, false);
            }
            if (rightQuizImage != null) {
                rightQuizImage.setVisibility(View.VISIBLE);
                slideIn(rightQuizImage, true);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // set ourself to be leaving, before finish()
        // check this before running animations
        leaving = true;

        // Set before super so callbacks fired during finishing already see it.
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Set first so any queued animator frame or sound callback stops its work.
        leaving = true;

        // Both players are released here so no sound outlives the screen.
        if (effectPlayer != null) {
            effectPlayer.stop();
            effectPlayer.reset();
            effectPlayer.release();
            effectPlayer = null;
        }

        if (speechPlayer != null) {
            speechPlayer.stop();
            speechPlayer.reset();
            speechPlayer.release();
            speechPlayer = null;
        }

        // check for and clear all pending animations
        // Counts down, so removing a child does not skip the one after it.
        if (null != mainLayout) for (int i = mainLayout.getChildCount() - 1; i >= 0; --i) {
            View view = mainLayout.getChildAt(i);
            if (view != null) {
                // Only views tagged with an Integer of 999 or more, the spawned buttons, are
                // removed; views with other tags or none stay.
                if (view != null
                        && view.getTag() != null
                        && view.getTag().getClass() == Integer.class
                        && (Integer) view.getTag() >= 999) {
                    view.clearAnimation();
                    mainLayout.removeView(view);
                }
            }
        }

        // ask for a GC (just in case)
        Runtime.getRuntime().gc();
        System.gc();
        super.onDestroy();
    }
}
