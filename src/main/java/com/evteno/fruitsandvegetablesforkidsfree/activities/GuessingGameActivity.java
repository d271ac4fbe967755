/*
 * Runs a picture quiz: a shadow picture is shown, and the player picks its name from two options
 * at level 0 or four at higher levels. onCreate takes the item list from the intent. If the intent
 * has none, it takes a slice of MainActivity.items tracked by a saved position, then inflates the
 * matching layout, wires the option listeners and posts the first round. showNextQuestion and
 * showNextEasyQuestion pick distinct item indices, record the target in answeredIds, put names
 * into shuffled slots and reset the marks. checkAnswer compares the tapped slot with the target,
 * and a right answer's sound listener leads on. Fields are package-visible, so the static methods
 * and the separate listener classes work on one activity's shared state. When every item has been
 * asked, the round methods finish the activity, and onDestroy saves the position and releases the
 * players and celebration buttons.
 */
package com.evteno.fruitsandvegetablesforkidsfree.activities;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evteno.fruitsandvegetablesforkidsfree.R;
import com.evteno.fruitsandvegetablesforkidsfree.model.FruitItem;
import com.evteno.fruitsandvegetablesforkidsfree.utils.BitmapUtils;
import com.evteno.fruitsandvegetablesforkidsfree.views.CheckableRelativeLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Holds all game state in package-visible fields so the static round methods and the listener
 * classes can read and change it through the activity reference they are given.
 */
public class GuessingGameActivity extends AppCompatActivity {
    static final String TAG = "GuessingGameActivity";

    /**
     * Requested decode sizes for BitmapUtils.decodeSampledResource: 256 px when
     * MainActivity.lowMemory is set, 512 px otherwise.
     */
    private final int smallImageWidth = 256;
    private final int smallImageHeight = 256;
    private final int largeImageWidth = 512;
    private final int largeImageHeight = 512;

    /**
     * Fewest items a game can run with: 2 at level 0 and 4 above, one per option shown in a round;
     * with fewer, onCreate finishes at once.
     */
    private final int minPairCount = 2;
    private final int minQuadCount = 4;
    /**
     * Slide-in durations are drawn as nextInt(delayBase) + delayBase, giving 600 to 1199 ms.
     */
    private final int delayBase = 600;
    /**
     * The celebration creates this many buttons. The listeners finish the activity on the last
     * removal.
     */
    final int bubbleCount = 14;
    /**
     * Items taken from MainActivity.items per game when the intent brings none: 6 at level 0, 9
     * above; onCreate stores the one in use in optionCount.
     */
    private final int easyItemCount = 6;
    private final int hardItemCount = 9;


    /**
     * Image size follows lowMemory in onCreate; screen size starts from MainActivity's static
     * values and is measured from the display only when either is zero or negative.
     */
    int imageWidth = largeImageWidth, imageHeight = largeImageHeight, screenWidth = MainActivity.screenWidth, screenHeight = MainActivity.screenHeight;
    ArrayList<FruitItem> items;
    /**
     * Indices into items offered this round, in slot order; the text view tagged k shows
     * items[choices[k]].
     */
    int[] choices;
    int choice0, choice1, choice2, choice3;
    /**
     * Indices into items already used as targets; each round adds one that was not there, so no
     * entry repeats and the game ends when its size reaches items.size().
     */
    List<Integer> answeredIds;
    boolean randomizeItems = false;
    boolean lowMemory = MainActivity.lowMemory;
    boolean exiting = false;
    boolean animating = false;
    ImageButton quitButton;
    /**
     * Start index into MainActivity.items of the next game's slice; read from preferences in
     * onCreate, advanced or reset to 0 there, and written back in onDestroy.
     */
    private int savedPosition = 0;
    int currentLevel = 0;
    private SharedPreferences prefs;
    CheckableRelativeLayout option1Layout, option2Layout, option3Layout, option4Layout;

    RelativeLayout mainLayout;
    MediaPlayer nextSoundPlayer, clapPlayer, tingPlayer;

    /**
     * False while any slideIn animation is running. Every option handler checks it.
     */
    boolean inputEnabled = true;
    ImageView thumbImage, guessImage;
    TextView answerText1, answerText2, answerText3, answerText4;
    ImageView resultImage1, resultImage2, resultImage3, resultImage4;
    /**
     * Index into items of the current answer; set to -1 at the start of each round so the round
     * methods can tell whether a target was found.
     */
    int targetIndex = -1;
    /**
     * Holds the number of items one game takes (6 or 9), not the options shown per round (2 or 4).
     */
    int optionCount = 4;
    private float screenDensity = MainActivity.screenDensity;
    /**
     * Reset to 0 each time startCelebration runs.
     */
    int finishedCount = 0;

    // random value in [0, max) that is not one of the excluded values
    static int pickUnused(int[] arr, int max) {
        // Rejection sampling: a drawn value equal to any excluded entry is redrawn and the whole
        // list rescanned, so the result is never in arr. Example: arr {0, 2}, max 4 returns 1 or
        // 3. arr must leave at least one value of [0, max) free or the loop does not end, and max
        // must be positive because nextInt rejects zero or less.
        Random rand = new Random();
        int val = rand.nextInt(max);
        if (arr == null || arr.length <= 0)
            return val;
        boolean duplicate = false;
        do {
            duplicate = false;
            for (int v : arr) {
                if (v == val) {
                    val = rand.nextInt(max);
                    duplicate = true;
                    break;
                }
            }
        } while (duplicate);
        return val;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "fruits" extra is used as the item list when it is present and non-empty; otherwise
        // a slice is built below.
        Intent intent = getIntent();
        items = (ArrayList<FruitItem>) intent.getSerializableExtra("fruits");
        randomizeItems = intent.getBooleanExtra("isRandomizeItems", false);

        currentLevel = intent.getIntExtra("current_level_game", 0);
        // The minimum matches the options per round: two at level 0, four above.
        final int minItemCount = currentLevel > 0 ? minQuadCount : minPairCount;
        imageWidth = lowMemory ? smallImageWidth : largeImageWidth;
        imageHeight = lowMemory ? smallImageHeight : largeImageHeight;
        String savedName = getString(R.string.current_position_item_game);

        // getPreferences keeps the saved position in a file private to this activity.
        prefs = getPreferences(Context.MODE_PRIVATE);
        //default position is 0
        savedPosition = prefs.getInt(savedName, 0);
        optionCount = currentLevel == 0 ? easyItemCount : hardItemCount;
        // Without items from the intent, the game takes a window of optionCount entries of
        // MainActivity.items starting at savedPosition.
        if (items == null || items.size() == 0) {
            items = new ArrayList<FruitItem>();
            // Strict greater-than, so a window ending exactly at the list end goes to the else
            // branch. Example: 20 items, position 12, count 6 gives indices 12..17 and the next
            // game starts at 18.
            if (MainActivity.items.size() > savedPosition + optionCount) {
                for (int i = savedPosition; i < savedPosition + optionCount; i++) {
                    FruitItem item = MainActivity.items.get(i);
                    // Null entries are skipped, so the list can be shorter than the window, and
                    // the size check further down counts only the kept items.
                    if (item != null)
                        items.add(item);
                }
                savedPosition += optionCount;
            } else {
                //check remaining
                int remainingCount = MainActivity.items.size() - savedPosition;
                if (remainingCount > minQuadCount) {
                    for (int i = savedPosition; i < MainActivity.items.size(); i++) {
                        FruitItem item = MainActivity.items.get(i);
                        if (item != null)
                            items.add(item);
                    }
                } else {
                    for (int i = 0; i < MainActivity.items.size(); i++) {
                        FruitItem item = MainActivity.items.get(i);
                        if (item != null)
                            items.add(item);
                    }
                }
                savedPosition = 0;
            }
            // Only the built slice is always shuffled; a list from the intent is shuffled only
            // when isRandomizeItems is set.
            Collections.shuffle(items);

        }

        // items is never null here, since an empty or missing list was replaced above; too few
        // items end the activity without a layout.
        if (items != null && items.size() >= minItemCount) {
            if (currentLevel > 0)
                setContentView(R.layout.activity_guessing_game);
            else
                setContentView(R.layout.activity_guessing_game_easy);

            // Measured from the default display only when MainActivity supplied no usable size;
            // density is needed for the text size below.
            if (screenHeight <= 0 || screenWidth <= 0) {
                Display display = getWindowManager().getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics();
                display.getMetrics(outMetrics);
                final float density = getResources().getDisplayMetrics().density;
                screenWidth = outMetrics.widthPixels;
                screenHeight = outMetrics.heightPixels;
                screenDensity = density;
            }
            if (randomizeItems) {
                Collections.shuffle(items);
            }
            mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
            final ImageView bg = (ImageView) findViewById(R.id.img_background);
            // Background is decoded at the chosen image size rather than the drawable's full size.
            bg.setImageBitmap(BitmapUtils.decodeSampledResource(getResources(), R.drawable.ic_wall_15, imageWidth, imageHeight));
            option1Layout = (CheckableRelativeLayout) findViewById(R.id.rl1);
            // Each option slot gets its own listener class; the first two slots are looked up
            // without a null check, so both layouts must contain them.
            option1Layout.setOnClickListener(new GuessingOption1Listener(this));
            option2Layout = (CheckableRelativeLayout) findViewById(R.id.rl2);
            option2Layout.setOnClickListener(new GuessingOption2Listener(this));

            option3Layout = (CheckableRelativeLayout) findViewById(R.id.rl3);
            // the rest of the view setup is skipped while input is disabled
            viewSetup:
            {
                // findViewById returns null when the inflated layout lacks the id, hence the
                // checks on slots 3 and 4 and on every view below.
                if (option3Layout != null) {
                    if (!inputEnabled)
                        break viewSetup;
                    option3Layout.setOnClickListener(new GuessingOption3Listener(this));
                }
                option4Layout = (CheckableRelativeLayout) findViewById(R.id.rl4);
                if (option4Layout != null) {
                    if (!inputEnabled)
                        break viewSetup;
                    option4Layout.setOnClickListener(new GuessingOption4Listener(this));
                }

                guessImage = (ImageView) findViewById(R.id.thumbGuessing);

                thumbImage = (ImageView) findViewById(R.id.thumb0);
                thumbImage.setBackgroundColor(ContextCompat.getColor(this, R.color.guessing_picture_background));

                answerText1 = (TextView) findViewById(R.id.txtView1);
                // Screen height in dp divided by 12; setTextSize(float) takes scaled pixels.
                // Example: 1920 px at density 3 gives 640 dp and a size of about 53.
                float textSize = screenHeight / screenDensity / 12f;
                if (answerText1 != null) {
                    answerText1.setVisibility(View.VISIBLE);
                    answerText1.setTextSize(textSize);
                }
                answerText2 = (TextView) findViewById(R.id.txtView2);
                if (answerText2 != null) {
                    answerText2.setVisibility(View.VISIBLE);
                    answerText2.setTextSize(textSize);
                }
                answerText3 = (TextView) findViewById(R.id.txtView3);
                if (answerText3 != null) {
                    answerText3.setVisibility(View.VISIBLE);
                    answerText3.setTextSize(textSize);
                }
                answerText4 = (TextView) findViewById(R.id.txtView4);
                if (answerText4 != null) {
                    answerText4.setVisibility(View.VISIBLE);
                    answerText4.setTextSize(textSize);
                }

                // Right or wrong icons stay hidden until checkAnswer shows one.
                resultImage1 = (ImageView) findViewById(R.id.img_result1);
                if (resultImage1 != null)
                    resultImage1.setVisibility(ImageView.INVISIBLE);
                resultImage2 = (ImageView) findViewById(R.id.img_result2);
                if (resultImage2 != null)
                    resultImage2.setVisibility(ImageView.INVISIBLE);
                resultImage3 = (ImageView) findViewById(R.id.img_result3);
                if (resultImage3 != null)
                    resultImage3.setVisibility(ImageView.INVISIBLE);
                resultImage4 = (ImageView) findViewById(R.id.img_result4);
                if (resultImage4 != null)
                    resultImage4.setVisibility(ImageView.INVISIBLE);

                quitButton = (ImageButton) findViewById(R.id.btn_quitGame);

                quitButton.setOnClickListener(new GuessingQuitListener(this));
            }
            // The first round is posted 55 ms later instead of run inline; slideIn reads view
            // widths, which are 0 before the first layout pass.
            new Handler().postDelayed(() -> {
                if (currentLevel > 0) {
                    showNextQuestion(GuessingGameActivity.this);
                    return;
                }
                showNextEasyQuestion(GuessingGameActivity.this);
            }, 55);

            // Incremented once for each game that gets past the item-count check.
            MainActivity.adCounter++;
        } else {
            // Too few usable items: the activity closes without showing a round.
            finish();
        }
    }

    // next round with four options; finishes when no question can be asked
    static void showNextQuestion(GuessingGameActivity activity) {
        // Cleared so the negative test below shows whether any offered slot was still unasked.
        activity.targetIndex = -1;
        int count = 0;
        count = activity.items.size();
        if (activity.answeredIds == null)
            activity.answeredIds = new ArrayList<>();
        // A round runs only while at least four items exist and some item has not yet been a
        // target; otherwise the activity finishes.
        if (count >= 4 && activity.answeredIds.size() != count) {
            // Four distinct indices into items, each drawn excluding the ones picked before it.
            activity.choice0 = pickUnused(null, count);
            activity.choice1 = pickUnused(new int[]{activity.choice0}, count);
            activity.choice2 = pickUnused(new int[]{activity.choice0, activity.choice1}, count);
            activity.choice3 = pickUnused(new int[]{activity.choice0, activity.choice1, activity.choice2}, count);
            activity.choices = new int[]{activity.choice0, activity.choice1, activity.choice2, activity.choice3};
            // After the first round the target is the first slot, in slot order, whose item has
            // not been asked.
            if (activity.answeredIds.size() > 0) {
                if (!activity.answeredIds.contains(activity.choice0)) {
                    activity.targetIndex = activity.choice0;
                } else if (!activity.answeredIds.contains(activity.choice1)) {
                    activity.targetIndex = activity.choice1;

                } else if (!activity.answeredIds.contains(activity.choice2)) {
                    activity.targetIndex = activity.choice2;
                } else if (!activity.answeredIds.contains(activity.choice3)) {
                    activity.targetIndex = activity.choice3;
                }
            } else {
                // nextInt(3) yields 0, 1 or 2, so the opening target comes from one of the first
                // three slots.
                int randIndex = pickUnused(null, 3);
                activity.targetIndex = activity.choices[randIndex];
            }
            // When all four picks were asked before, slot 3 is replaced by an unasked index. It
            // cannot equal slots 0..2, which are all in answeredIds, so the four stay distinct,
            // and the draw ends because answeredIds holds fewer than count entries.
            if (activity.targetIndex < 0) {
                //all choices were already answered, pick an unanswered item
                int[] arr = new int[activity.answeredIds.size()];
                for (int i = 0; i < activity.answeredIds.size(); i++) {
                    arr[i] = activity.answeredIds.get(i);
                }
                activity.choice3 = pickUnused(arr, count);
                activity.choices = new int[]{activity.choice0, activity.choice1, activity.choice2, activity.choice3};
                activity.targetIndex = activity.choice3;
            }
            // Recorded before anything is shown, so later rounds never pick this item as target
            // again.
            activity.answeredIds.add(activity.targetIndex);
            // rIndex0..3 form a random permutation of 0..3 that assigns each text view a slot; the
            // slot is stored as the view's tag so checkAnswer can map the tapped view back to
            // choices.
            int rIndex0 = pickUnused(null, 4);
            int rIndex1 = pickUnused(new int[]{rIndex0}, 4);
            int rIndex2 = pickUnused(new int[]{rIndex0, rIndex1}, 4);
            int rIndex3 = pickUnused(new int[]{rIndex0, rIndex1, rIndex2}, 4);
            int opIndex0 = activity.choices[rIndex0];
            int opIndex1 = activity.choices[rIndex1];
            int opIndex2 = activity.choices[rIndex2];
            int opIndex3 = activity.choices[rIndex3];
            FruitItem item0 = activity.items.get(opIndex0);
            if (item0 != null && activity.answerText1 != null) {
                activity.answerText1.setVisibility(View.VISIBLE);
                activity.answerText1.setText(item0.name);
                activity.answerText1.setTag(rIndex0);


                // Text views 1 and 3 slide in from the left, 2 and 4 from the right, each over 600
                // to 1199 ms.
                activity.slideIn(activity.answerText1, new Random().nextInt(activity.delayBase) + activity.delayBase, false);
            }
            FruitItem item1 = activity.items.get(opIndex1);
            if (item1 != null && activity.answerText2 != null) {
                activity.answerText2.setVisibility(View.VISIBLE);
                activity.answerText2.setText(item1.name);
                activity.answerText2.setTag(rIndex1);
                activity.slideIn(activity.answerText2, new Random().nextInt(activity.delayBase) + activity.delayBase, true);
            }
            FruitItem item2 = activity.items.get(opIndex2);
            if (item2 != null && activity.answerText3 != null) {
                activity.answerText3.setVisibility(View.VISIBLE);
                activity.answerText3.setText(item2.name);
                activity.answerText3.setTag(rIndex2);
                activity.slideIn(activity.answerText3, new Random().nextInt(activity.delayBase) + activity.delayBase, false);
            }
            FruitItem item3 = activity.items.get(opIndex3);
            if (item3 != null && activity.answerText4 != null) {
                activity.answerText4.setVisibility(View.VISIBLE);
                activity.answerText4.setText(item3.name);
                activity.answerText4.setTag(rIndex3);
                activity.slideIn(activity.answerText4, new Random().nextInt(activity.delayBase) + activity.delayBase, true);
            }
            FruitItem targetItem = activity.items.get(activity.targetIndex);
            // Skipped once exiting is set by back or destroy, so no new sound starts and no
            // bitmaps are decoded after leaving.
            if (!activity.exiting && targetItem != null) {
                // Any previous player, such as the last item's ended sound, is released first.
                if (activity.nextSoundPlayer != null) {
                    activity.nextSoundPlayer.stop();
                    activity.nextSoundPlayer.release();
                    activity.nextSoundPlayer = null;
                }
                activity.nextSoundPlayer = MediaPlayer.create(activity, R.raw.effect_next);
                if (activity.nextSoundPlayer != null)
                    activity.nextSoundPlayer.start();
                if (activity.thumbImage != null) {
                    // The real picture is loaded but hidden, while guessImage shows the shadow
                    // picture; checkAnswer reveals the real one on a right answer.
                    activity.thumbImage.setImageBitmap(BitmapUtils.decodeSampledResource(activity.getResources(), targetItem.imageRes, activity.imageWidth, activity.imageHeight));
                    activity.thumbImage.setVisibility(View.INVISIBLE);
                }
                if (activity.guessImage != null) {
                    activity.guessImage.setImageBitmap(BitmapUtils.decodeSampledResource(activity.getResources(), targetItem.shadowImageRes, activity.imageWidth, activity.imageHeight));
                }
            }
            // checkAnswer disables every option after a right answer; each new round enables them
            // again and clears the checked state.
            if (activity.option1Layout != null) {
                activity.option1Layout.setChecked(false);
                activity.option1Layout.setEnabled(true);
            }
            if (activity.option2Layout != null) {
                activity.option2Layout.setChecked(false);
                activity.option2Layout.setEnabled(true);
            }
            if (activity.option3Layout != null) {
                activity.option3Layout.setChecked(false);
                activity.option3Layout.setEnabled(true);
            }
            if (activity.option4Layout != null) {
                activity.option4Layout.setChecked(false);
                activity.option4Layout.setEnabled(true);
            }
            // Clears the marks from the previous round's answers.
            if (activity.resultImage1 != null)
                activity.resultImage1.setVisibility(View.INVISIBLE);
            if (activity.answerText1 != null)
                activity.answerText1.setBackgroundResource(R.drawable.bg_rounded_check_correct_normal);
            if (activity.resultImage2 != null)
                activity.resultImage2.setVisibility(View.INVISIBLE);
            if (activity.answerText2 != null)
                activity.answerText2.setBackgroundResource(R.drawable.bg_rounded_check_correct_normal);
            if (activity.resultImage3 != null)
                activity.resultImage3.setVisibility(View.INVISIBLE);
            if (activity.answerText3 != null)
                activity.answerText3.setBackgroundResource(R.drawable.bg_rounded_check_correct_normal);
            if (activity.resultImage4 != null)
                activity.resultImage4.setVisibility(View.INVISIBLE);
            if (activity.answerText4 != null)
                activity.answerText4.setBackgroundResource(R.drawable.bg_rounded_check_correct_normal);
        } else {
            // Reached when every item has been a target, or when fewer than four items exist.
            activity.finish();
        }
    }

    // next round with two options; finishes when no question can be asked
    static void showNextEasyQuestion(GuessingGameActivity activity) {
        activity.targetIndex = -1;
        int count = 0;
        count = activity.items.size();

        if (activity.answeredIds == null)
            activity.answeredIds = new ArrayList<>();
        // Same flow as showNextQuestion with two slots; it runs while at least two items exist and
        // some item is still unasked.
        if (count >= 2 && activity.answeredIds.size() != count) {
            activity.choice0 = pickUnused(null, count);
            activity.choice1 = pickUnused(new int[]{activity.choice0}, count);
            activity.choices = new int[]{activity.choice0, activity.choice1};
            if (activity.answeredIds.size() > 0) {
                if (!activity.answeredIds.contains(activity.choice0)) {
                    activity.targetIndex = activity.choice0;
                } else if (!activity.answeredIds.contains(activity.choice1)) {
                    activity.targetIndex = activity.choice1;

                }
            } else {
                // nextInt(1) is always 0, so the opening target is always choice0; which text view
                // shows it is still randomized below.
                int randIndex = pickUnused(null, 1);
                activity.targetIndex = activity.choices[randIndex];
            }
            if (activity.targetIndex < 0) {
                //all choices were already answered, pick an unanswered item
                int[] arr = new int[activity.answeredIds.size()];
                for (int i = 0; i < activity.answeredIds.size(); i++) {
                    arr[i] = activity.answeredIds.get(i);
                }
                // Both picks were asked before, so choice1 is replaced by an unasked index, which
                // cannot equal the already asked choice0.
                activity.choice1 = pickUnused(arr, count);
                activity.choices = new int[]{activity.choice0, activity.choice1};
                activity.targetIndex = activity.choice1;
            }
            activity.answeredIds.add(activity.targetIndex);
            // Two-slot shuffle: rIndex0 is 0 or 1 and rIndex1 is the other.
            int rIndex0 = pickUnused(null, 2);
            int rIndex1 = pickUnused(new int[]{rIndex0}, 2);
            int opIndex0 = activity.choices[rIndex0];
            int opIndex1 = activity.choices[rIndex1];
            FruitItem item0 = activity.items.get(opIndex0);
            if (item0 != null && activity.answerText1 != null) {
                activity.answerText1.setText(item0.name);
                activity.answerText1.setTag(rIndex0);


                activity.slideIn(activity.answerText1, new Random().nextInt(activity.delayBase) + activity.delayBase, false);
            }
            FruitItem item1 = activity.items.get(opIndex1);
            if (item1 != null && activity.answerText2 != null) {
                activity.answerText2.setText(item1.name);
                activity.answerText2.setTag(rIndex1);
                activity.slideIn(activity.answerText2, new Random().nextInt(activity.delayBase) + activity.delayBase, true);
            }
            FruitItem targetItem = activity.items.get(activity.targetIndex);
            if (!activity.exiting && targetItem != null) {
                // Any previous player, such as the last item's ended sound, is released first.
                if (activity.nextSoundPlayer != null) {
                    activity.nextSoundPlayer.stop();
                    activity.nextSoundPlayer.release();
                    activity.nextSoundPlayer = null;
                }
                activity.nextSoundPlayer = MediaPlayer.create(activity, R.raw.effect_next);
                if (activity.nextSoundPlayer != null)
                    activity.nextSoundPlayer.start();
                if (activity.thumbImage != null) {
                    activity.thumbImage.setImageBitmap(BitmapUtils.decodeSampledResource(activity.getResources(), targetItem.imageRes, activity.imageWidth, activity.imageHeight));
                    activity.thumbImage.setVisibility(View.INVISIBLE);
                }
                if (activity.guessImage != null) {
                    activity.guessImage.setImageBitmap(BitmapUtils.decodeSampledResource(activity.getResources(), targetItem.shadowImageRes, activity.imageWidth, activity.imageHeight));
                }
            }
            if (activity.option1Layout != null) {
                activity.option1Layout.setChecked(false);
                activity.option1Layout.setEnabled(true);
            }
            if (activity.option2Layout != null) {
                activity.option2Layout.setChecked(false);
                activity.option2Layout.setEnabled(true);
            }
            // Slots 3 and 4 are reset too when the layout has them.
            if (activity.option3Layout != null) {
                activity.option3Layout.setChecked(false);
                activity.option3Layout.setEnabled(true);
            }
            if (activity.option4Layout != null) {
                activity.option4Layout.setChecked(false);
                activity.option4Layout.setEnabled(true);
            }
            if (activity.answerText1 != null)
                activity.answerText1.setBackgroundResource(R.drawable.bg_rounded_check_correct_normal);
            if (activity.resultImage1 != null)
                activity.resultImage1.setVisibility(View.INVISIBLE);
            if (activity.answerText2 != null)
                activity.answerText2.setBackgroundResource(R.drawable.bg_rounded_check_correct_normal);
            if (activity.resultImage2 != null)
                activity.resultImage2.setVisibility(View.INVISIBLE);
            if (activity.answerText3 != null)
                activity.answerText3.setBackgroundResource(R.drawable.bg_rounded_check_correct_normal);
            if (activity.resultImage3 != null)
                activity.resultImage3.setVisibility(View.INVISIBLE);
            if (activity.answerText4 != null)
                activity.answerText4.setBackgroundResource(R.drawable.bg_rounded_check_correct_normal);
            if (activity.resultImage4 != null)
                activity.resultImage4.setVisibility(View.INVISIBLE);
        } else {
            activity.finish();
        }
    }

    // marks the chosen option as right or wrong; choiceIndex is the option's slot in choices
    static void checkAnswer(GuessingGameActivity activity, int choiceIndex) {
        // Stops and releases the previous sound before a new one; the field is reassigned below
        // once an answer is judged.
        if (activity.tingPlayer != null) {
            activity.tingPlayer.stop();
            activity.tingPlayer.reset();
            activity.tingPlayer.release();
        }
        // Clears any earlier wrong mark so only the latest tap is marked.
        if (activity.answerText1 != null)
            activity.answerText1.setBackgroundResource(R.drawable.bg_rounded_check_correct_normal);
        if (activity.resultImage1 != null)
            activity.resultImage1.setVisibility(View.INVISIBLE);
        if (activity.answerText2 != null)
            activity.answerText2.setBackgroundResource(R.drawable.bg_rounded_check_correct_normal);
        if (activity.resultImage2 != null)
            activity.resultImage2.setVisibility(View.INVISIBLE);
        if (activity.answerText3 != null)
            activity.answerText3.setBackgroundResource(R.drawable.bg_rounded_check_correct_normal);
        if (activity.resultImage3 != null)
            activity.resultImage3.setVisibility(View.INVISIBLE);
        if (activity.answerText4 != null)
            activity.answerText4.setBackgroundResource(R.drawable.bg_rounded_check_correct_normal);
        if (activity.resultImage4 != null)
            activity.resultImage4.setVisibility(View.INVISIBLE);
        // With no round yet, or a slot past the end of choices (such as 2 or 3 in a two-option
        // round), only the reset above takes place.
        if (activity.choices == null || activity.choices.length <= choiceIndex)
            return;
        // Right when the tapped slot holds the target index. Example: choices {5, 1, 7, 3} with
        // target 7 makes slot 2 right and the others wrong.
        if (activity.targetIndex == activity.choices[choiceIndex]) {
            if (activity.thumbImage != null) {
                activity.thumbImage.setVisibility(View.VISIBLE);
                // The real picture drops in from one own height above its place over 1 s.
                TranslateAnimation animation = new TranslateAnimation(0, 0, -activity.thumbImage.getHeight(), 0);
                animation.setDuration(1000);
                animation.setInterpolator(new AccelerateDecelerateInterpolator());
                activity.thumbImage.startAnimation(animation);
            }
            if (activity.guessImage != null) {
                // Shrinks the shadow picture to half size over 1 s; GuessingScaleResetListener is
                // attached to the same view.
                activity.guessImage.animate().scaleX(0.5f).scaleY(0.5f).setDuration(1000).setListener(new GuessingScaleResetListener(activity, activity.guessImage)).start();
            }
            activity.tingPlayer = MediaPlayer.create(activity, R.raw.effect_ting_ting);
            // The round advances only from this sound's completion (see
            // GuessingCorrectSoundListener). A wrong answer never moves to the next question.
            activity.tingPlayer.setOnCompletionListener(new GuessingCorrectSoundListener(activity));
            activity.tingPlayer.start();
            // The text view whose tag equals the slot is the tapped one, so it gets the right
            // background and icon.
            if (activity.answerText1 != null && (int) activity.answerText1.getTag() == choiceIndex) {
                activity.answerText1.setBackgroundResource(R.drawable.bg_rounded_check_correct_right);
                if (activity.resultImage1 != null) {
                    activity.resultImage1.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_correct));
                    activity.resultImage1.setVisibility(View.VISIBLE);
                }
            } else if (activity.answerText2 != null && (int) activity.answerText2.getTag() == choiceIndex) {
                activity.answerText2.setBackgroundResource(R.drawable.bg_rounded_check_correct_right);
                if (activity.resultImage2 != null) {
                    activity.resultImage2.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_correct));
                    activity.resultImage2.setVisibility(View.VISIBLE);
                }
            } else if (activity.answerText3 != null && (int) activity.answerText3.getTag() == choiceIndex) {
                activity.answerText3.setBackgroundResource(R.drawable.bg_rounded_check_correct_right);
                if (activity.resultImage3 != null) {
                    activity.resultImage3.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_correct));
                    activity.resultImage3.setVisibility(View.VISIBLE);
                }
            } else if (activity.answerText4 != null && (int) activity.answerText4.getTag() == choiceIndex) {
                activity.answerText4.setBackgroundResource(R.drawable.bg_rounded_check_correct_right);
                if (activity.resultImage4 != null) {
                    activity.resultImage4.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_correct));
                    activity.resultImage4.setVisibility(View.VISIBLE);
                }
            }
            // All options are disabled so no further tap is judged while the sound plays; the next
            // round enables them again.
            if (activity.option1Layout != null) {
                activity.option1Layout.setEnabled(false);
            }
            if (activity.option2Layout != null) {
                activity.option2Layout.setEnabled(false);
            }
            if (activity.option3Layout != null) {
                activity.option3Layout.setEnabled(false);
            }
            if (activity.option4Layout != null) {
                activity.option4Layout.setEnabled(false);
            }
        } else {
            // Wrong answer: the options stay enabled and the round stays on, so the player can try
            // again.
            activity.tingPlayer = MediaPlayer.create(activity, R.raw.effect_wrong6);
            activity.tingPlayer.start();
            if (activity.answerText1 != null && (int) activity.answerText1.getTag() == choiceIndex) {
                activity.answerText1.setBackgroundResource(R.drawable.bg_rounded_check_correct_fail);
                // Without a result view, the method ends after marking the background.
                if (activity.resultImage1 == null)
                    return;
                activity.resultImage1.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_wrong));
                activity.resultImage1.setVisibility(View.VISIBLE);
            } else if (activity.answerText2 != null && (int) activity.answerText2.getTag() == choiceIndex) {
                activity.answerText2.setBackgroundResource(R.drawable.bg_rounded_check_correct_fail);
                if (activity.resultImage2 == null)
                    return;
                activity.resultImage2.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_wrong));
                activity.resultImage2.setVisibility(View.VISIBLE);
            } else if (activity.answerText3 != null && (int) activity.answerText3.getTag() == choiceIndex) {
                activity.answerText3.setBackgroundResource(R.drawable.bg_rounded_check_correct_fail);
                if (activity.resultImage3 == null)
                    return;
                activity.resultImage3.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_wrong));
                activity.resultImage3.setVisibility(View.VISIBLE);
            } else if (activity.answerText4 != null && (int) activity.answerText4.getTag() == choiceIndex) {
                activity.answerText4.setBackgroundResource(R.drawable.bg_rounded_check_correct_fail);
                if (activity.resultImage4 == null)
                    return;
                activity.resultImage4.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_wrong));
                activity.resultImage4.setVisibility(View.VISIBLE);
            }
        }
    }

    static void slideQuitButton(GuessingGameActivity activity, View view, float distance) {
        // Animates a value from 0 to distance over 500 ms and passes each frame to
        // GuessingQuitSlideListener together with the view.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, distance);
        animator.setDuration(500);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new GuessingQuitSlideListener(activity, view));
        animator.start();
    }

    // rockets or bubbles rising over the layout once every item has been guessed
    static void startCelebration(GuessingGameActivity activity, boolean isLeftToRight, RelativeLayout layout) {
        // Sets animating and resets finishedCount before any button is created.
        activity.animating = true;
        activity.finishedCount = 0;
        int animWidth = activity.screenWidth;
        int animHeight = activity.screenHeight;
        // Builds bubbleCount buttons, each with a random start position, speed and delay.
        for (int i = 0; i < activity.bubbleCount; i++) {
            final ImageButton imgButton = new ImageButton(activity);
            // tags from 999 mark the buttons removed again in onDestroy
            imgButton.setTag(999 + i);
            int imgRes = 0;
            // i % 5 cycles through five drawables, so with 14 buttons the first four appear three
            // times and the fifth twice.
            switch (i % 5) {
                case 0:
                    imgRes = R.drawable.bg_selected_bubble_1;
                    break;
                case 1:
                    imgRes = R.drawable.bg_selected_bubble_2;
                    break;
                case 2:
                    imgRes = R.drawable.bg_selected_bubble_3;
                    break;
                case 3:
                    imgRes = R.drawable.bg_selected_bubble_4;
                    break;
                case 4:
                    imgRes = R.drawable.bg_selected_bubble_5;
                    break;
                default:
                    imgRes = R.drawable.bg_selected_bubble_1;
                    break;
            }
            // In left-to-right mode rocket drawables replace the bubble picked above, using the
            // same five-way cycle.
            if (isLeftToRight) {
                switch (i % 5) {
                    case 0:
                        imgRes = R.drawable.bg_selected_rocket_1;
                        break;
                    case 1:
                        imgRes = R.drawable.bg_selected_rocket_2;
                        break;
                    case 2:
                        imgRes = R.drawable.bg_selected_rocket_3;
                        break;
                    case 3:
                        imgRes = R.drawable.bg_selected_rocket_4;
                        break;
                    case 4:
                        imgRes = R.drawable.bg_selected_rocket_5;
                        break;
                    default:
                        imgRes = R.drawable.bg_selected_rocket_1;
                        break;
                }
            }
            imgButton.setImageDrawable(ContextCompat.getDrawable(activity, imgRes));
            imgButton.setOnClickListener(new GuessingCelebrationClickListener(activity, isLeftToRight, imgButton));
            imgButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // Width is a sixth and height a third of the screen height. Example: 1080 px gives 180
            // by 360 px.
            imgButton.setLayoutParams(new ViewGroup.LayoutParams(activity.screenHeight / 6, activity.screenHeight / 3));

            layout.addView(imgButton);
            imgButton.setBackgroundColor(Color.TRANSPARENT);
            final int imgWidth = 512;
            // Range is [256, width - 256), or just 256 on a screen 512 px wide or narrower.
            // Example: 1920 px width gives 256..1663.
            int xPos = new Random().nextInt(Math.max(1, animWidth - imgWidth)) + imgWidth / 2;
            // Rise time is 4000 to 12999 ms, and the start delay below is 0 to 1999 ms, so buttons
            // leave at staggered times.
            int duration = new Random().nextInt(9000) + 4000;
            imgButton.setTranslationX(xPos);
            imgButton.setTranslationY(animHeight);
            // Ends exactly at -300, the value GuessingCelebrationRiseListener compares against to
            // remove the button.
            ValueAnimator animator = ValueAnimator.ofFloat(animHeight, -300);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setDuration(duration);
            animator.setStartDelay(new Random().nextInt(2000));
            animator.addUpdateListener(new GuessingCelebrationRiseListener(activity, imgButton));
            animator.start();
        }
    }

    final void slideIn(final View view, int duration, boolean slideRightToLeft) {
        view.setVisibility(View.VISIBLE);
        // Starts one view width to the right when slideRightToLeft is set, else one width to the
        // left, and eases to its layout position; a zero width gives no visible slide.
        TranslateAnimation animation = new TranslateAnimation(slideRightToLeft ? view.getWidth() : -view.getWidth(), 0, 0, 0);
        animation.setDuration(duration);
        animation.setInterpolator(new LinearOutSlowInInterpolator());
        view.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Input is blocked from the start of a slide until its end; the option handlers
                // test this flag.
                inputEnabled = false;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                inputEnabled = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }


    @Override
    public void onBackPressed() {

        // Set before the superclass call, so a round still waiting to be posted skips its sound
        // and bitmap loading.
        exiting = true;
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        exiting = true;
        // commit writes synchronously, so the next game's start position is stored before the
        // activity goes away.
        SharedPreferences.Editor editor = prefs.edit();
        String savedName = getString(R.string.current_position_item_game);
        editor.putInt(savedName, savedPosition);
        editor.commit();
        // Each player is released and its field cleared, so no later callback reaches a released
        // player through these fields.
        if (nextSoundPlayer != null) {
            nextSoundPlayer.stop();
            nextSoundPlayer.reset();
            nextSoundPlayer.release();
            nextSoundPlayer = null;
        }
        if (tingPlayer != null) {
            tingPlayer.stop();
            tingPlayer.reset();
            tingPlayer.release();
            tingPlayer = null;
        }
        if (clapPlayer != null) {
            clapPlayer.stop();
            clapPlayer.reset();
            clapPlayer.release();
            clapPlayer = null;
        }
        // Detaches the drawable's callback and drops the view reference unless the bitmap was
        // already recycled.
        if (thumbImage != null && thumbImage.getDrawable() != null) {
            if (!((BitmapDrawable) thumbImage.getDrawable()).getBitmap().isRecycled()) {

                thumbImage.getDrawable().setCallback(null);
                thumbImage = null;
            }
        }
        if (guessImage != null && guessImage.getDrawable() != null) {
            if (!((BitmapDrawable) guessImage.getDrawable()).getBitmap().isRecycled()) {

                guessImage.getDrawable().setCallback(null);
                guessImage = null;
            }
        }

        if (mainLayout != null) {
            // Counts down, so removing a child does not skip the one after it.
            for (int i = mainLayout.getChildCount() - 1; i >= 0; i--) {
                final View view = mainLayout.getChildAt(i);
                // The type check guards the cast; only Integer tags of 999 or more, the ones
                // startCelebration sets (999 to 1012), are removed, so smaller Integer tags such
                // as the 0..3 option slots stay.
                if (view != null && view.getTag() != null && view.getTag().getClass() == Integer.class && (Integer) view.getTag() >= 999) {
                    view.clearAnimation();
                    mainLayout.removeView(view);
                }
            }
        }
        Runtime.getRuntime().gc();
        System.gc();

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Called again on every resume, not only on the first start.
        MainActivity.hideSystemUi(this);
    }
}
