/*
 * Runs a picture sliding-puzzle game in rounds, starting from an item position saved in
 * preferences. Each solved puzzle plays a chime, and a second later run() plays that item's sound
 * and shows its name. When the sound ends, the next puzzle is loaded or the session ends with a
 * bubble or rocket celebration that finishes the activity. The item position is read in onCreate,
 * advanced once per round and written back in onDestroy, so a later session resumes where this one
 * stopped. The destroyed flag, set on quit and in onDestroy, keeps the delayed run() and the round
 * advance from acting on a closing screen.
 */
package com.evteno.fruitsandvegetablesforkidsfree.activities;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evteno.fruitsandvegetablesforkidsfree.R;
import com.evteno.fruitsandvegetablesforkidsfree.model.FruitItem;
import com.evteno.fruitsandvegetablesforkidsfree.utils.BitmapUtils;
import com.evteno.fruitsandvegetablesforkidsfree.views.PuzzleLayout;

import java.util.ArrayList;
import java.util.Random;

public class SlidingPuzzleGameActivity extends AppCompatActivity implements View.OnTouchListener, Runnable {

    /**
     * Number of bubbles or rockets spawned in the end-of-session celebration; the activity
     * finishes once this many have been removed, whether tapped or floated off the top.
     */
    private final int bubbleCount = 14;
    PuzzleLayout puzzleLayout;
    TextView tipsText;
    ImageView tipsImage;
    ArrayList<FruitItem> puzzleItems;
    MediaPlayer mediaPlayer;
    MediaPlayer tingPlayer;
    MediaPlayer effectPlayer;
    TextView nameText;
    RelativeLayout mainLayout;
    private final int levelPairSize = 2;
    private final int levelTripleSize = 3;
    private final int levelQuadSize = 4;
    private final int levelQuintSize = 5;
    /**
     * Puzzle grid dimension; it starts at 2 and grows by one after every second round.
     */
    int gridSize = 2;
    /**
     * One-based number of the current round, compared with the level's round limit each time an
     * item sound ends.
     */
    int roundNumber = 1;
    /**
     * Level taken from the launching intent; 0 allows four rounds and any other value five.
     */
    int gameLevel = 0;
    /**
     * Checked by run(), the round advance and each bubble frame so that nothing more plays or
     * moves once the screen is closing.
     */
    boolean destroyed = false;
    ImageButton quitButton;
    /**
     * Buttons removed so far in the celebration, reset to 0 each time it starts.
     */
    int poppedCount = 0;
    boolean animating = false;
    SharedPreferences prefs;
    /**
     * Position in MainActivity.items of the puzzle in play; restored from and saved to
     * preferences.
     */
    private int puzzleIndex = 0;
    /* Screen properties */
    private int screenHeight = MainActivity.screenHeight;
    /**
     * Copied from MainActivity when this object is built, so these hold whatever values were set
     * there before this screen opened.
     */
    private int screenWidth = MainActivity.screenWidth;
    private float scaleFactor = MainActivity.screenDensity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing extra falls back to level 0, the four-round game.
        gameLevel = getIntent().getIntExtra("current_level_game", 0);
        String PREFS_NAME = getString(R.string.share_perference_current_puzzle_sliding_game);
        String TAG = getString(R.string.current_puzzle);
        prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // Saved item position, or 0 on the first run.
        puzzleIndex = prefs.getInt(TAG, 0);
        /* set content view */
        setContentView(R.layout.activity_sliding_puzzle_game);
        /* get items from mainActivity*/
        puzzleItems = MainActivity.items;
        // mainLayout
        mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
        // tipsImage
        tipsImage = (ImageView) findViewById(R.id.iv_tips);
        // Hint picture for the current item, loaded through BitmapUtils with a 256 by 256 request;
        // it stays hidden until the hint text is held.
        tipsImage.setImageBitmap(BitmapUtils.decodeSampledResource(getResources(), puzzleItems.get(puzzleIndex).imageRes, 256, 256));
        // tipsText
        tipsText = (TextView) findViewById(R.id.tv_tips);
        // Holding the hint text shows the hint picture and releasing it hides it again; see
        // onTouch.
        tipsText.setOnTouchListener(this);
        // puzzleLayout
        puzzleLayout = (PuzzleLayout) findViewById(R.id.activity_swipe_card);
        // Every session starts on a 2 by 2 grid, whatever the saved position.
        puzzleLayout.setPuzzle(puzzleItems.get(puzzleIndex).imageRes, gridSize);
        puzzleLayout.setOnCompleteCallback(new PuzzleLayout.CompleteCallback() {
            @Override
            public void onComplete() {
                if (tingPlayer != null && !tingPlayer.isPlaying()) {
                    tingPlayer.start();
                }
                // This activity is the Runnable, so after a one-second delay, which leaves room
                // for the chime, run() plays the solved item's own sound.
                puzzleLayout.postDelayed(SlidingPuzzleGameActivity.this, 1000);
            }
        });
        // name text
        nameText = (TextView) findViewById(R.id.txtName);
        // Kept hidden until run() shows the name of the solved item.
        nameText.setVisibility(View.GONE);
        // Sound effects player
        tingPlayer = MediaPlayer.create(this, R.raw.effect_ting_ting);
        // quitButton
        quitButton = (ImageButton) findViewById(R.id.btn_quitGame);
        quitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The first tap only slides the button down and marks it selected; a second tap
                // closes the screen.
                if (!quitButton.isSelected()) {
                    // Uses the effect player, so the solved item's sound that leads to the next
                    // round plays on.
                    if (effectPlayer != null) {
                        effectPlayer.stop();
                        effectPlayer.release();
                        effectPlayer = null;
                    }
                    effectPlayer = MediaPlayer.create(SlidingPuzzleGameActivity.this, R.raw.effect_slide_short);
                    if (effectPlayer != null) {
                        effectPlayer.start();
                    }
                    quitButton.setSelected(true);
                    // The slide distance is 40% of the button height, so a 100 px button moves 40
                    // px over 500 ms.
                    final float translateY = view.getHeight() * 0.4f;
                    ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, translateY);
                    valueAnimator.setDuration(500);
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float animatedValue = (Float) animation.getAnimatedValue();
                            view.setTranslationY(animatedValue);
                        }
                    });
                    valueAnimator.start();
                } else {
                    // Set before finish so that a pending run() or sound callback does nothing
                    // more.
                    destroyed = true;
                    finish();
                }
            }
        });
        /* next round sound effect */
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
        }
        // Round-start effect, played once when the screen opens.
        mediaPlayer = MediaPlayer.create(SlidingPuzzleGameActivity.this, R.raw.effect_next);
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    @Override
    public void onDestroy() {
        // Set first so that callbacks arriving during teardown return early.
        destroyed = true;
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        /* release tingPlayer */
        if (tingPlayer != null) {
            tingPlayer.stop();
            tingPlayer.reset();
            tingPlayer.release();
            tingPlayer = null;
        }
        /* release effectPlayer */
        if (effectPlayer != null) {
            effectPlayer.stop();
            effectPlayer.reset();
            effectPlayer.release();
            effectPlayer = null;
        }
        if (tipsImage != null) {
            if (tipsImage.getDrawable() != null) {
                if (!((BitmapDrawable) tipsImage.getDrawable()).getBitmap().isRecycled()) {
                    // Detaches the hint drawable's callback so that it no longer holds this view.
                    tipsImage.getDrawable().setCallback(null);
                    tipsImage = null;
                }
            }
        }
        Runtime.getRuntime().gc();
        System.gc();
        /* storing current puzzle position */
        SharedPreferences.Editor edit = prefs.edit();
        // commit writes synchronously. The stored value is the puzzle in play, or the next item if
        // a round's sound already ended, or 0 after wrapping.
        edit.putInt(getString(R.string.current_puzzle), puzzleIndex);
        edit.commit();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the system bars again each time the screen comes back to the foreground.
        MainActivity.hideSystemUi(SlidingPuzzleGameActivity.this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Every touch event is consumed; only down and up change the hint's visibility.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_UP:
                tipsImage.setVisibility(View.GONE);
                return true;
            case MotionEvent.ACTION_DOWN:
                tipsImage.setVisibility(View.VISIBLE);
                return true;
            default:
                return true;
        }
    }

    @Override
    public void run() {
        // Nothing more plays once the screen is gone.
        if (destroyed) return;
        /* stop and release any sound player, running or ended */
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
        } else if (mediaPlayer != null) mediaPlayer.release();
        /* starting new sound effect for the image */
        mediaPlayer = MediaPlayer.create(SlidingPuzzleGameActivity.this, puzzleItems.get(puzzleIndex).soundRes);
        if (mediaPlayer != null) {
            mediaPlayer.start();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // The post-increment tests the old round number. The grid is 2 for rounds 1
                    // and 2, 3 for rounds 3 and 4, and 4 for round 5.
                    if (roundNumber++ % 2 == 0) {
                        gridSize++;
                    }
                    puzzleIndex++;
                    if (effectPlayer != null) {
                        effectPlayer.stop();
                        effectPlayer.release();
                        effectPlayer = null;
                    }
                    effectPlayer = MediaPlayer.create(SlidingPuzzleGameActivity.this, R.raw.effect_next);
                    if (effectPlayer != null) {
                        effectPlayer.start();
                    }
                    if (!destroyed) {
                        // Checked after the increment. At level 0 the session ends when
                        // roundNumber reaches 5, that is after four rounds; at other levels it
                        // ends after five. It also ends when the item list runs out.
                        if (puzzleItems == null || roundNumber > (gameLevel != 0 ? levelQuintSize : levelQuadSize)
                                || puzzleItems.size() <= puzzleIndex) {
                            if (effectPlayer != null) {
                                effectPlayer.stop();
                                effectPlayer.release();
                                effectPlayer = null;
                            }
                            effectPlayer = MediaPlayer.create(SlidingPuzzleGameActivity.this, R.raw.effect_claps);
                            if (effectPlayer != null) {
                                if (!effectPlayer.isPlaying()) {
                                    effectPlayer.start();
                                }
                            }
                            if (puzzleItems.size() <= puzzleIndex) {
                                // Wraps to the first item so that the next session has a puzzle to
                                // load.
                                puzzleIndex = 0;
                            }
                            // A random choice with even odds between rockets and bubbles.
                            spawnBubbles((new Random().nextInt(2) % 2 == 0), mainLayout);
                        } else {
                            if (nameText != null) {
                                nameText.setVisibility(View.GONE);
                            }
                            if (tipsImage != null) {
                                // Loads the next item's hint picture and hides it until the hint
                                // text is held again.
                                tipsImage.setImageBitmap(BitmapUtils.decodeSampledResource(getResources(), puzzleItems.get(puzzleIndex).imageRes, 256, 256));
                                tipsImage.setVisibility(View.GONE);
                            }
                            if (puzzleLayout != null) {
                                puzzleLayout.setPuzzle(puzzleItems.get(puzzleIndex).imageRes, gridSize);
                            }
                        }
                    }
                }
            });
        }
        /* displaying sound name */
        if (nameText != null) {
            nameText.setVisibility(View.VISIBLE);
            // The name shown belongs to the solved puzzle, because the index advances only in the
            // completion listener.
            nameText.setText(puzzleItems.get(puzzleIndex).name);
            /* animate text at the bottom */
            TranslateAnimation animate = new TranslateAnimation(
                    0,
                    0,
                    nameText.getHeight(),
                    0);
            // Slides the name up from one text height below its place over one second.
            animate.setDuration(1000);
            nameText.startAnimation(animate);
        }
    }


    /* spawn bubbles */
    private void spawnBubbles(final boolean rocket, final RelativeLayout layout) {
        // Builds bubbleCount image buttons that rise from the bottom edge at a random x, speed and
        // delay. Each one leaves either when tapped or when it reaches y -300, and the last
        // removal finishes the activity.
        animating = true;
        poppedCount = 0;
        int w = screenWidth;
        int h = screenHeight;
        for (int i = 0; i < bubbleCount; i++) {
            final ImageButton bubble = new ImageButton(this);
            bubble.setTag(i);
            // i % 5 cycles through five drawings, so the 14 buttons use images 1–5, 1–5 and 1–4.
            int rem = i % 5;
            int bgImgId;
            if (rocket) {
                if (rem == 0) {
                    bgImgId = R.drawable.bg_selected_rocket_1;
                } else if (rem == 1) {
                    bgImgId = R.drawable.bg_selected_rocket_2;
                } else if (rem == 2) {
                    bgImgId = R.drawable.bg_selected_rocket_3;
                } else if (rem == 3) {
                    bgImgId = R.drawable.bg_selected_rocket_4;
                } else if (rem == 4) {
                    bgImgId = R.drawable.bg_selected_rocket_5;
                } else {
                    bgImgId = R.drawable.bg_selected_rocket_1;
                }
            } else {
                if (rem == 0) {
                    bgImgId = R.drawable.bg_selected_bubble_1;
                } else if (rem == 1) {
                    bgImgId = R.drawable.bg_selected_bubble_2;
                } else if (rem == 2) {
                    bgImgId = R.drawable.bg_selected_bubble_3;
                } else if (rem == 3) {
                    bgImgId = R.drawable.bg_selected_bubble_4;
                } else if (rem == 4) {
                    bgImgId = R.drawable.bg_selected_bubble_5;
                } else {
                    bgImgId = R.drawable.bg_selected_bubble_1;
                }
            }
            bubble.setImageDrawable(ContextCompat.getDrawable(SlidingPuzzleGameActivity.this, bgImgId));
            bubble.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The selected state makes each button react to its first tap only.
                    if (!view.isSelected()) {
                        view.setSelected(true);
                        if (effectPlayer != null) {
                            effectPlayer.stop();
                            effectPlayer.release();
                            effectPlayer = null;
                        }
                        effectPlayer = MediaPlayer.create(SlidingPuzzleGameActivity.this, rocket ? R.raw.effect_comedy_missle_launch : R.raw.effect_balloon_blow2);
                        if (effectPlayer != null) {
                            if (!effectPlayer.isPlaying()) {
                                effectPlayer.start();
                            }
                        }
                        // A tapped rocket grows 1.5 times, fades to half and climbs 300 px over
                        // 800 ms; a tapped bubble grows and fades out in place over 250 ms.
                        view.animate().scaleX(1.5f).scaleY(1.5f).alpha(rocket ? .5f : 0f).translationY(rocket ? -300f : view.getTranslationY()).setDuration(rocket ? 800L : 250L).setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // The parent check stops a button from being counted twice when
                                // both its tap animation and its rise animation reach their end.
                                ViewGroup bubbleHolder = (ViewGroup) bubble.getParent();
                                if (bubbleHolder != null) {
                                    bubbleHolder.removeView(bubble);
                                    // Because of the post-increment, the old count reaches 13 on
                                    // the fourteenth removal, and that removal finishes the
                                    // activity.
                                    if (poppedCount++ >= bubbleCount - 1) {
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
            bubble.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // Width is one sixth of the screen height and height is one third; a 1080 px screen
            // gives 180 by 360.
            bubble.setLayoutParams(new ViewGroup.LayoutParams(screenHeight / 6, screenHeight / 3));
            layout.addView(bubble);
            bubble.setBackgroundColor(Color.TRANSPARENT);
            // x lies in 256..w-257 (1920 gives 256..1663). When w is 512 or less, x is 256.
            int randPosX = new Random().nextInt(Math.max(1, w - 512)) + 256;
            // Rise duration, between 4000 and 12999 ms.
            int randPosY = new Random().nextInt(9000) + 4000;
            bubble.setTranslationX(randPosX);
            // Starts at the screen height, just below the visible area.
            bubble.setTranslationY(h);
            ValueAnimator translateBubble = ValueAnimator.ofFloat(h, -300);
            translateBubble.setInterpolator(new AccelerateDecelerateInterpolator());
            translateBubble.setDuration(randPosY);
            // A start delay of 0 to 1999 ms staggers the buttons.
            translateBubble.setStartDelay(new Random().nextInt(2000));
            translateBubble.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Once destroyed, later frames leave the button where it is.
                    if (destroyed) {
                        if (bubble != null) {
                            bubble.clearAnimation();
                        }
                        return;
                    }
                    float animatedValue = (Float) animation.getAnimatedValue();
                    bubble.setTranslationY(animatedValue);
                    // The last frame gives exactly the end value -300. This removes a button that
                    // floated away untapped and counts it the same as a tapped one.
                    if (animatedValue == -300) {
                        ViewGroup bubbleHolder = (ViewGroup) bubble.getParent();
                        if (bubbleHolder != null) {
                            bubbleHolder.removeView(bubble);
                            animating = false;
                            if (poppedCount++ >= bubbleCount - 1) {
                                animating = false;
                                finish();
                            }
                        }
                    }
                }
            });
            translateBubble.start();
        }
    }
}
