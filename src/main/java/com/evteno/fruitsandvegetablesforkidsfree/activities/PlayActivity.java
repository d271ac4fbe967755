/*
 * Runs a slideshow of fruit and vegetable pages in a pager and then hands off to a quiz. The item
 * list is read from MainActivity, filtered by type, optionally shuffled, and doubled so that each
 * item appears twice: first as a kind 1 copy, then as the original. Each page selection replaces
 * the single MediaPlayer with that page's sound. While the slideshow button is selected, a Timer
 * posts advanceRunnable to the UI thread once a second, and a background thread fills the progress
 * bar. Reaching the end saves history, slides in two quiz views after a delay, and the right
 * view's animation end starts QuizLearnActivity and finishes this activity.
 */
package com.evteno.fruitsandvegetablesforkidsfree.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPagerCustomDuration;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.evteno.fruitsandvegetablesforkidsfree.R;
import com.evteno.fruitsandvegetablesforkidsfree.adapters.FruitPagerAdapter;
import com.evteno.fruitsandvegetablesforkidsfree.model.FruitItem;
import com.evteno.fruitsandvegetablesforkidsfree.utils.BasePageTransformer;
import com.evteno.fruitsandvegetablesforkidsfree.utils.NoOpTransformer;
import com.evteno.fruitsandvegetablesforkidsfree.utils.RotateYTransformer;
import com.evteno.fruitsandvegetablesforkidsfree.utils.ScaleHorizontalTransformer;
import com.evteno.fruitsandvegetablesforkidsfree.utils.ZoomFadeTransformer;
import com.evteno.fruitsandvegetablesforkidsfree.utils.ZoomTranslateTransformer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

public class PlayActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener, FruitPagerAdapter.PageItemListener {
    /**
     * Pager scroll duration factors: 3.0 is the resting value, and 0.04 is set only around the
     * automatic page change in advanceRunnable.
     */
    private final double normalScrollFactor = 3.0;
    private final double fastScrollFactor = 0.04;
    /**
     * Ticks per page in the slideshow. A page changes when slideTick exceeds this value and
     * slideTick then restarts at 0, so with one tick per second each page stays for five ticks.
     */
    private final int frameCount = 4;
    /**
     * The progress thread wraps its counter at this value. At 3 ms per step, one full sweep takes
     * at least 3 seconds.
     */
    private final int progressMax = 1000;
    private final int scrollDelayMs = 3000;
    /**
     * Delay before the first timer tick; later ticks follow every 1000 ms.
     */
    private final int timerStartDelayMs = 100;
    /**
     * Delay between the end of the slides and the quiz views sliding in.
     */
    private final int quizDelayMs = 3000;
    /**
     * Used both as the SharedPreferences file name and inside the keys that saveHistory writes.
     */
    private final String historyKey = "PlayActivityHistoryModelsType";
    Handler slideHandler;
    Runnable slideRunnable;
    ArrayList<FruitItem> fruitList;
    ArrayList<Integer> playedHistory;
    ViewPagerCustomDuration viewPager;
    FruitPagerAdapter adapter;
    /**
     * Chooses the page transformer in setupViewPager; 13 maps to NoOpTransformer, and onCreate
     * overwrites it from the intent.
     */
    int transformerType = 13;
    /**
     * Page the pager was last moved to. advanceRunnable and onPageSelected both write it, and
     * onPageSelected compares it with the new page to tell forward from backward moves.
     */
    int currentIndex = 0;
    /**
     * Starts at frameCount so that the first timer tick after a start already moves to the next
     * page.
     */
    int slideTick = frameCount;
    /**
     * Follows the slideshow button's selected state. The progress thread exits once it turns
     * false, and onResume restarts the timer while it is true.
     */
    boolean slideShowRunning;
    /**
     * True between onPause and onResume; while it is set, the progress thread keeps resetting its
     * counter.
     */
    boolean paused = false;
    boolean autoAdvance = true;
    boolean randomizeItems = true;
    boolean keepScreenOn = true;
    /**
     * Set by back press and onDestroy. It stops the quiz views from animating and the quiz
     * activity from starting after this screen is leaving.
     */
    boolean leaving;
    /**
     * "All" disables the type filter in setupViewPager.
     */
    String typeName = "All";
    int currentLevel = 0;

    MediaPlayer mediaPlayer;

    private String logTag = PlayActivity.class.getSimpleName();
    private Handler uiHandler = new Handler();
    /**
     * Written on the progress thread and read in the runnables it posts to the UI thread.
     */
    private int progressCounter = 0;
    /**
     * True from the moment onSlidesFinished schedules the quiz until the delayed run starts, so
     * the end of the slides is not handled twice.
     */
    private boolean quizScheduled = false;
    private boolean repeatSounds = false;

    /**
     * Screen metrics are copied from MainActivity and measured again in onCreate if either size is
     * not positive.
     */
    private int screenHeight = MainActivity.screenHeight;
    private int screenWidth = MainActivity.screenWidth;
    private float screenDensity = MainActivity.screenDensity;

    ProgressBar progressBar;
    FrameLayout rootLayout;
    ImageView leftQuizView, rightQuizView, handGuideView;
    ImageButton slideShowButton, closeButton;
    Timer slideTimer;
    Thread progressThread;

    /**
     * Writes the list size under "Count_" plus the name, then each value under "IntValue_" plus
     * the name plus its index, in the preferences file named by key. A null list writes nothing.
     * An empty list writes only a count of 0.
     */
    private static void saveHistory(Context context, String key, ArrayList<Integer> values) {
        if (values != null) {
            SharedPreferences.Editor edit = context.getSharedPreferences(key, Context.MODE_PRIVATE).edit();
            edit.putInt("Count_" + key, values.size());
            int i = 0;
            for (Iterator<Integer> it = values.iterator(); it.hasNext(); i++) {
                edit.putInt("IntValue_" + key + i, it.next());
            }
            // commit writes synchronously on the calling thread, which here is the UI thread
            // through onSlidesFinished.
            edit.commit();
        }
    }

    // Slides a quiz view in; the right one plays the completion sound and opens the quiz when done.
    private void animView(View view, final boolean openQuiz) {
        // Once leaving is set, nothing is shown or started.
        if (!leaving) {
            if (openQuiz) {
                // Only one player is kept at a time, so the page sound is released before the
                // completion sound is created.
                releasePlayer(mediaPlayer);
                mediaPlayer = MediaPlayer.create(this, R.raw.effect_completed_3);
                MediaPlayer player = mediaPlayer;
                if (player != null) {
                    player.setLooping(false);
                    mediaPlayer.start();
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            mp.start();
                        }
                    });
                }
            }
            view.setVisibility(View.VISIBLE);
            int width = view.getWidth();
            // The left view starts one view width to the left, the right one to the right, and
            // both end at their laid-out spot. For a width of 300 px, the left starts at -300 and
            // the right at +300. A view with no layout width yet does not move.
            TranslateAnimation animation = new TranslateAnimation(!openQuiz ? -width : width, 0.0F, 0.0F, 0.0F);
            animation.setDuration(2000L);
            // Keeps the view at its final position after the 2000 ms slide.
            animation.setFillAfter(true);
            view.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    // Only the right view's animation (openQuiz true) launches the quiz, and only
                    // while the activity is not leaving.
                    if (!leaving && openQuiz) {
                        Intent intent = new Intent(PlayActivity.this, QuizLearnActivity.class);
                        ArrayList<FruitItem> list = new ArrayList<>();
                        for (FruitItem item : fruitList) {
                            // Drops kind 1 and kind 3 items. This removes the copies made in
                            // setupViewPager, so the quiz gets each original once.
                            if (item.kind != 1 && item.kind != 3) {
                                list.add(item);
                            }
                        }
                        // fruitList itself is replaced by the filtered list before it is passed
                        // on.
                        fruitList = list;
                        intent.putParcelableArrayListExtra("fruits", fruitList);
                        intent.putExtra("current_level_game", currentLevel);
                        intent.putExtra("isRandomizeItems", randomizeItems);
                        intent.putExtra("type_name", typeName);
                        startActivity(intent);
                        // This activity is finished so that back from the quiz does not return to
                        // the slideshow.
                        finish();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                }
            });
        }
    }

    /**
     * Stops, resets and releases the player, but does not clear the caller's field; every caller
     * assigns a new player right after.
     */
    private static void releasePlayer(MediaPlayer mediaPlayer) {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
        }
    }

    private void setupViewPager() {
        // The list is built only when none is set yet. Items with a null type are skipped, and
        // otherwise an item is kept if typeName is "All" or equals its type. For example, "Fruit"
        // keeps only items whose type is "Fruit".
        if (fruitList == null || fruitList.size() == 0) {
            if (MainActivity.items != null && MainActivity.items.size() > 0) {
                for (int i = 0; i < MainActivity.items.size(); i++) {
                    // The list is created inside the loop, so it stays null when MainActivity has
                    // no items.
                    if (fruitList == null)
                        fruitList = new ArrayList<>();
                    FruitItem item = MainActivity.items.get(i);
                    if (item != null && item.type != null) {
                        if (typeName != null) {
                            if (typeName.equals("All") || item.type.equals(typeName))
                                fruitList.add(item);
                        }
                    }
                }
            }
        }
        if (fruitList != null && fruitList.size() > 0) {
            // Shuffling runs before duplication, so each copy stays right in front of its
            // original. Shuffled [B, A] becomes [B copy, B, A copy, A].
            if (randomizeItems)
                Collections.shuffle(fruitList);

            // Each item is shown twice: first a copy marked with kind 1, then the original.
            ArrayList<FruitItem> duplicates = new ArrayList<>();
            for (int i = 0; i < fruitList.size(); i++) {
                FruitItem model = fruitList.get(i);
                // Each copy is a new object, so setting kind to 1 leaves the original item's kind
                // unchanged.
                duplicates.add(new FruitItem() {{
                    id = model.id;
                    name = model.name;
                    imageRes = model.imageRes;
                    phonicRes = model.phonicRes;
                    soundRes = model.soundRes;
                    shadowImageRes = model.shadowImageRes;
                    transImageRes = model.transImageRes;
                    displayName = model.displayName;
                    kind = 1;
                    type = model.type;
                    category = model.category;
                    description = model.description;
                }});
                duplicates.add(model);
            }
            fruitList = duplicates;
        }

        viewPager = findViewById(R.id.viewPager);
        viewPager.setScrollDurationFactor(normalScrollFactor);
        // The adapter gets the screen width in dp. For example, 1080 px at density 3.0 gives 360.
        adapter = new FruitPagerAdapter(this, fruitList, screenWidth / screenDensity);
        adapter.pageItemListener = this;
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);

        BasePageTransformer transformer = new NoOpTransformer();
        // Codes outside 10 to 14 keep the NoOpTransformer set just above.
        switch (transformerType) {
            case 10:
                transformer = new ScaleHorizontalTransformer();
                break;
            case 11:
                transformer = new ZoomTranslateTransformer();
                break;
            case 12:
                transformer = new RotateYTransformer();
                break;
            case 13:
                transformer = new NoOpTransformer();
                break;
            case 14:
                transformer = new ZoomFadeTransformer();
                break;
        }
        // The first argument asks the pager to draw pages in reverse order while the transformer
        // runs.
        viewPager.setPageTransformer(true, transformer);

        // The first page's sound is started here, since onPageSelected is called for page changes.
        if (fruitList != null && fruitList.size() > 0) {
            FruitItem item = fruitList.get(0);
            releasePlayer(mediaPlayer);
            mediaPlayer = MediaPlayer.create(this, item.soundRes);
            if (mediaPlayer != null) {
                mediaPlayer.setLooping(false);
                mediaPlayer.start();
            }
        }
    }

    void startProgressUpdates() {
        // One thread at a time: after a pause, or a quick stop and start, the running one goes on.
        if (progressThread != null && progressThread.isAlive()) return;
        progressThread = new Thread(new Runnable() {
            public void run() {
                // Each step moves the counter from 1 up to 1000 and wraps at progressMax. While
                // paused it is set back to 0 and then 1 on every step. The loop ends when the
                // slideshow stops or onDestroy clears progressBar.
                while (true) {
                    if (progressBar != null && slideShowRunning) {
                        if (progressCounter == progressMax || paused)
                            progressCounter = 0;
                        progressCounter++;

                        // The bar can only be touched on the UI thread, so each step posts its
                        // update through uiHandler.
                        uiHandler.post(new Runnable() {
                            public void run() {
                                if (progressBar != null)
                                    progressBar.setProgress(progressCounter);

                                // Posts still queued when the slideshow stops hide the bar.
                                if (!slideShowRunning)
                                    progressBar.setVisibility(View.INVISIBLE);
                            }
                        });
                        try {
                            Thread.sleep(3);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            // An interrupt ends the thread.
                            return;
                        }
                    } else {
                        return;
                    }
                }
            }
        });
        progressThread.start();
    }

    /**
     * Runs on the UI thread once per timer tick. From slideTick 0, the ticks count 1 to 5, and the
     * fifth one (5 > 4) moves to the next page and resets the count.
     */
    Runnable advanceRunnable = new Runnable() {
        public void run() {
            slideTick++;

            if (slideTick > frameCount) {
                slideTick = 0;
                if (viewPager != null && fruitList != null && fruitList.size() > 0) {
                    currentIndex++;

                    // Moving past the last page ends the slideshow. This stops the timer and
                    // clears the running flag, which also ends the progress thread, then hands
                    // over to onSlidesFinished.
                    if (currentIndex >= fruitList.size()) {
                        if (slideShowButton != null) {
                            slideShowButton.setSelected(false);
                            slideShowRunning = false;
                        }
                        if (slideTimer != null) {
                            slideTimer.cancel();
                            slideTimer.purge();
                            slideTimer = null;
                        }
                        // Only the counter returns to 0; the pager stays on the last page.
                        currentIndex = 0;
                        if (!quizScheduled)
                            onSlidesFinished();

                        return;
                    }
                    // The fast factor is in effect only for this setCurrentItem call. After the
                    // increment, currentIndex is at least 1, so the change is animated.
                    viewPager.setScrollDurationFactor(fastScrollFactor);
                    viewPager.setCurrentItem(currentIndex, currentIndex > 0);
                    viewPager.setScrollDurationFactor(normalScrollFactor);
                }
            }
        }
    };

    /**
     * Marks the quiz as pending, then after quizDelayMs slides in the left view without sound and
     * the right view with the completion sound. The right one then opens the quiz.
     */
    private void onSlidesFinished() {
        quizScheduled = true;
        saveHistory(this, historyKey, playedHistory);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // Cleared before the leaving check, so a later end of the slides can schedule
                // again.
                quizScheduled = false;
                if (!leaving) {
                    boolean playSound = false;
                    if (leftQuizView != null) {
                        leftQuizView.setVisibility(View.VISIBLE);
                        animView(leftQuizView, playSound);
                    }

                    if (rightQuizView != null) {
                        playSound = true;
                        rightQuizView.setVisibility(View.VISIBLE);
                        animView(rightQuizView, playSound);
                    }
                }
            }
        }, quizDelayMs);
    }

    // Called when a page is selected.
    @Override
    public void onPageSelected(int page) {
        try {
            // A move forward, or an automatic advance where currentIndex was already set to page,
            // hides the slideshow and close buttons. A move back shows them. From index 2, page 3
            // hides the buttons and page 1 shows them.
            if (currentIndex <= page) {
                if (slideShowButton.getVisibility() == View.VISIBLE) {
                    slideShowButton.setVisibility(View.INVISIBLE);
                    closeButton.setVisibility(View.INVISIBLE);
                }
            } else {
                if (slideShowButton.getVisibility() == View.INVISIBLE) {
                    slideShowButton.setVisibility(View.VISIBLE);
                    closeButton.setVisibility(View.VISIBLE);
                }
            }
            currentIndex = page;
            // Reaching the last page by hand, with no slideshow running, starts the quiz sequence.
            // During a slideshow, advanceRunnable does that on the next step instead.
            if (fruitList != null && fruitList.size() > 0 && page == fruitList.size() - 1) {
                if (!slideShowRunning && !quizScheduled)
                    onSlidesFinished();
            } else {
                if (slideHandler != null)
                    slideHandler.removeCallbacks(slideRunnable);
                autoAdvance = true;
            }

            releasePlayer(mediaPlayer);
            // Each selected page replaces the current player with that page's sound. A bad index
            // or a failed create is caught below and only logged.
            mediaPlayer = MediaPlayer.create(this, fruitList.get(page).soundRes);
            if (mediaPlayer != null) {
                mediaPlayer.setLooping(false);
                mediaPlayer.start();
            }

            // second loop item
            if (repeatSounds) {
                // With repeatSounds on, kind 1 copies play their sound once. Originals chain into
                // their second sound, the spoken name, which loops, after the first sound completes.
                if (fruitList.get(page).kind == 1) {
                    mediaPlayer.setOnCompletionListener(null);
                } else {
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            try {
                                releasePlayer(mediaPlayer);
                                mediaPlayer = MediaPlayer.create(PlayActivity.this, fruitList.get(page).phonicRes);
                                if (mediaPlayer != null) {
                                    mediaPlayer.setLooping(true);
                                    mediaPlayer.start();
                                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                        public void onPrepared(MediaPlayer mp) {
                                            mp.start();
                                        }
                                    });
                                }
                            } catch (RuntimeException e) {
                            }
                        }
                    });
                }
            }

        } catch (Exception ex) {
            Log.d(logTag, "Media player error: " + ex.getMessage());
        }
    }

    // Called while a page is scrolled; hides the hand guide once the user swipes on the first page.
    @Override
    public void onPageScrolled(int position, float offset, int positionOffset) {
        // The int argument is the pixel offset of the drag. Dragging more than 200 px away from
        // page 0 stops and hides the hand guide.
        if (position == 0 &&
                positionOffset > 200) {
            if (handGuideView != null && handGuideView.getVisibility() == View.VISIBLE) {
                handGuideView.clearAnimation();
                handGuideView.setVisibility(View.INVISIBLE);
            }
        }
    }

    // Called when the scroll state changes; 1 means the user is dragging.
    @Override
    public void onPageScrollStateChanged(int state) {

        // State 1 is dragging. Resetting slideTick gives the page after a manual swipe a full
        // five-tick interval before the slideshow moves on.
        if (state == 1) {
            slideTick = 0;
        }
    }

    /**
     * Called by the adapter through the listener that setupViewPager registers. It brings back the
     * buttons that onPageSelected hides on forward moves.
     */
    @Override
    public void showSlideControls() {
        if (slideShowButton != null) {
            if (slideShowButton.getVisibility() == View.INVISIBLE) {
                slideShowButton.setVisibility(View.VISIBLE);
                if (slideShowButton != null)
                    closeButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Set before the activity finishes, so a pending quiz run or animation does not start the
        // quiz.
        leaving = true;
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Intent args = getIntent();
            currentLevel = args.getIntExtra("current_level_game", 0);
            transformerType = args.getIntExtra("transformer", 13);
            randomizeItems = args.getBooleanExtra("isRandomizeItems", true);
            keepScreenOn = args.getBooleanExtra("lockScreen", true);
            typeName = args.getStringExtra("type_name");
            // A missing type name, or one shorter than two characters, means no filtering.
            if (typeName == null || typeName.length() < 2) {
                typeName = "All";
            }

            if (screenHeight <= 0 || screenWidth <= 0) {
                WindowManager windowManager = getWindowManager();
                Display display = windowManager.getDefaultDisplay();
                DisplayMetrics metrics = new DisplayMetrics();
                display.getMetrics(metrics);
                screenDensity = getResources().getDisplayMetrics().density;
                screenWidth = metrics.widthPixels;
                screenHeight = metrics.heightPixels;

                display.getMetrics(metrics);
            }
            setContentView(R.layout.activity_play);
            rootLayout = findViewById(R.id.fl_main);

            progressBar = findViewById(R.id.progressBar);

            leftQuizView = findViewById(R.id.iv_left_quiz);
            leftQuizView.setVisibility(View.INVISIBLE);
            rightQuizView = findViewById(R.id.iv_right_quiz);
            rightQuizView.setVisibility(View.INVISIBLE);

            slideShowButton = findViewById(R.id.btnSlideShow);
            // Each click flips the selection and cancels any running timer, so at most one timer
            // drives advanceRunnable. Starting schedules a new Timer whose tasks post
            // advanceRunnable to the UI thread, because TimerTask runs on the timer's own thread.
            slideShowButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View it) {
                    if (handGuideView != null && handGuideView.getVisibility() == View.VISIBLE) {
                        handGuideView.clearAnimation();
                        handGuideView.setVisibility(View.INVISIBLE);
                    }
                    slideShowButton.setSelected(!slideShowButton.isSelected());

                    slideShowRunning = slideShowButton.isSelected();
                    if (slideTimer != null) {
                        slideTimer.cancel();
                        slideTimer.purge();
                        slideTimer = null;
                    }
                    if (slideShowRunning) {
                        if (keepScreenOn) // keep screen on
                            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                        slideTimer = new Timer();
                        slideTick = frameCount;//fire the first frame change
                        slideTimer.schedule(new TimerTask() {
                            public void run() {
                                runOnUiThread(advanceRunnable);
                            }
                        }, timerStartDelayMs, 1000L);

                        progressBar.setVisibility(View.VISIBLE);
                        // Does nothing if a progress thread from an earlier start is still
                        // running.
                        startProgressUpdates();
                    } else {
                        if (keepScreenOn)
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    }
                }
            });

            closeButton = findViewById(R.id.btnClose);
            closeButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View it) {
                    finish();
                }
            });

            handGuideView = findViewById(R.id.iv_hand_guide);
            // The hand guide keeps animating until a swipe or the slideshow button hides it.
            Animation slideAnim = AnimationUtils.loadAnimation(this, R.anim.slide_repeat);
            handGuideView.startAnimation(slideAnim);

            // Runs after all views are found, because it triggers sound and page callbacks that
            // use the buttons.
            setupViewPager();

            ++MainActivity.adCounter;
        } catch (Exception ex) {
            Log.d(logTag, "onCreate: " + ex.getMessage());
        }
    }

    @Override
    public void onDestroy() {

        // Stops the pending quiz run and animation listeners from acting on this activity.
        leaving = true;
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if (slideTimer != null) {
            slideTimer.cancel();
            slideTimer.purge();
            slideTimer = null;
        }

        if (progressBar != null) {
            // Clearing the bar also makes the progress thread leave its loop on its next check.
            progressBar = null;
        }

        if (slideShowButton != null && slideShowButton.getDrawable() != null) {
            // Clears the drawable callbacks so that the drawables no longer refer back to the
            // button views.
            slideShowButton.getDrawable().setCallback(null);
            slideShowButton = null;
        }

        if (closeButton != null && closeButton.getDrawable() != null) {
            closeButton.getDrawable().setCallback(null);
            closeButton = null;
        }

        Runtime.getRuntime().gc();
        System.gc();

        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Only the timer stops. slideShowRunning stays as it is, so onResume can restart the
        // slideshow. The player is paused rather than released.
        if (slideTimer != null) {
            slideTimer.cancel();
            slideTimer.purge();
            slideTimer = null;
        }

        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }

        // Makes the progress thread hold its counter at the start until onResume clears this flag.
        paused = true;
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        MainActivity.hideSystemUi(this);
        // The slideshow resumes where it left off. slideTick is set to frameCount, so the next
        // page comes on the first tick, about 100 ms after resuming.
        if (slideShowRunning) {
            slideShowButton.setSelected(true);

            if (keepScreenOn) // keep screen on
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            slideTimer = new Timer();
            slideTick = frameCount;//fire the first frame change
            slideTimer.schedule(new TimerTask() {
                public void run() {
                    runOnUiThread(advanceRunnable);
                }
            }, timerStartDelayMs, 1000L);

            progressBar.setVisibility(View.VISIBLE);
            startProgressUpdates();
        } else {
            if (keepScreenOn) getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // The progress counter runs on again from its reset value.
        paused = false;
    }
}
