/*
 * Runs a memory matching game over a list of FruitItem objects. The items come from the launching
 * Intent or are cut as a window from MainActivity.items, and the window's start index is kept in
 * activity preferences between launches. onCreate picks and shuffles the items and builds the
 * view, then calls nextRound once to fill cards before the FruitAdapter exists; the adapter is
 * then given this activity as its round-complete listener, whose callback is nextRound. Each round
 * takes the next pairCount items from cardOffset and doubles each into two MemoryCards on a grid
 * that grows from 2 to 10 pairs. When the items run out, tappable bubbles or rockets rise across
 * the layout, and the activity finishes once all of them are gone.
 */
package com.evteno.fruitsandvegetablesforkidsfree.activities;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evteno.fruitsandvegetablesforkidsfree.R;
import com.evteno.fruitsandvegetablesforkidsfree.adapters.FruitAdapter;
import com.evteno.fruitsandvegetablesforkidsfree.model.FruitItem;
import com.evteno.fruitsandvegetablesforkidsfree.models.MemoryCard;
import com.evteno.fruitsandvegetablesforkidsfree.utils.BitmapUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class MemoryGameActivity extends AppCompatActivity implements FruitAdapter.OnRoundCompleteListener {

    final String TAG = MemoryGameActivity.class.getSimpleName();

    RelativeLayout gameLayout;
    RecyclerView recyclerView;
    FruitAdapter adapter;
    ImageView thumbBackground;

    ImageButton           quitButton;
    ArrayList<FruitItem>  items;
    ArrayList<MemoryCard> cards;
    MediaPlayer           mediaPlayer;
    SharedPreferences     preferences;

    /**
     * Number of pairs in a round; nextRound steps pairCount through 2, 3, 6 and 10, then back to
     * 2.
     */
    final int MODE_DEFAULT = 0;
    final int MODE_PAIRS   = 2;
    final int MODE_TRIPLES = 3;
    final int MODE_SIX     = 6;
    final int MODE_TEN     = 10;

    /**
     * How many celebration sprites spawnBubbles creates; the activity finishes once this many have
     * been removed.
     */
    private final int bubbleCount    = 14;
    /**
     * Items taken from MainActivity.items per launch: 11 at level 0, otherwise 21. Eleven exactly
     * fills rounds of 2, 3 and 6 pairs, and 21 also fills the 10-pair round.
     */
    private final int levelSizeHard  = 21;
    private final int levelSizeEasy  = 11;
    
    /**
     * Copied from MainActivity when this object is built, so later changes there are not seen; it
     * selects the wallpaper decode size and is passed to the adapter.
     */
    boolean lowMemory  = MainActivity.lowMemory;
    
    boolean bubblesActive  = false;

    private int thumbWidthSmall  = 256;
    private int thumbHeightSmall = 256;

    private int thumbWidthLarge  = 256 * 2;
    private int thumbHeightLarge = 256 * 2;

    /**
     * Index in MainActivity.items where the next launch starts its window; read from preferences
     * in onCreate and written back in onDestroy.
     */
    private int savedPosition    = 0;
    /**
     * Pairs in the current round; it is 0 until the first nextRound call.
     */
    private int pairCount        = 0;
    /**
     * Sprites removed so far in the celebration; reset to 0 by spawnBubbles.
     */
    int finishedBubbles          = 0;
    /**
     * Index in items of the first item used by the current round, which is the sum of all earlier
     * pairCounts.
     */
    private int cardOffset       = 0;
    private int level            = 0;
    
    /**
     * Set by the second quit tap, by a back press and by onDestroy; nextRound then returns at
     * once, and rising sprites stop on their next frame.
     */
    boolean isFinishing        = false;
    private boolean randomizeItems = true;
    private boolean showText       = false;
    
    /**
     * Screen size in pixels copied from MainActivity; onCreate measures the display itself if
     * either value is not positive.
     */
    private int screenHeight     = MainActivity.screenHeight;
    private int screenWidth      = MainActivity.screenWidth;
    float screenDensity = MainActivity.screenDensity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Items from the Intent take priority over the preference window. The defaults are level
        // 0, shuffling on and text off.
        Intent intent = getIntent();
        items         = (ArrayList<FruitItem>) intent.getSerializableExtra("numbers");
        level         = intent.getIntExtra("current_level_game", 0);
        randomizeItems = intent.getBooleanExtra("isRandomizeItems", true);
        showText       = intent.getBooleanExtra("isMemoryTextAndImage", false);
        
        String CURRENT_POSITION_KEY = getString(R.string.current_position_item_game);
        preferences = getPreferences(MODE_PRIVATE);
        savedPosition = preferences.getInt(CURRENT_POSITION_KEY, 0);

        // Window selection. Example with 50 items at level 0 (pickSize 11): savedPosition 0 takes
        // indices 0 to 10 and stores 11. savedPosition 44 fails the first test, because 55 is not
        // below 50, but has 6 items left, which is more than 4, so it takes 44 to 49 and stores 0.
        if (items == null || items.size() == 0) {
            items = new ArrayList<>();
            
            int totalSize = MainActivity.items.size();
            int pickSize  = level == 0 ? levelSizeEasy : levelSizeHard;
            
            if (savedPosition + pickSize < totalSize) {
                for (int i = savedPosition; i < savedPosition + pickSize; i++) {
                    FruitItem item = MainActivity.items.get(i);
                    // Null entries are skipped, so the list can end up shorter than pickSize.
                    if (item != null)
                        items.add(item);
                }
                
                savedPosition = savedPosition + pickSize;
            }
            else {
                // A tail of five or more items is used as it is, even when it is shorter than
                // pickSize.
                if (totalSize - savedPosition > 4) {
                    for (int i = savedPosition; i < totalSize; i++) {
                        FruitItem item = MainActivity.items.get(i);
                        if (item != null)
                            items.add(item);
                    }
                }
                else {
                    // With four or fewer items left, a full pickSize window starts at a random
                    // index in [0, totalSize - pickSize); with 50 items at easy level, the start
                    // is 0 to 38.
                    int indexOffset = new Random().nextInt(totalSize - pickSize);
                    
                    for (int i = indexOffset; i < indexOffset + pickSize; i++) {
                        FruitItem item = MainActivity.items.get(i);
                        if (item != null)
                            items.add(item);
                    }
                }
                
                // Both tail cases send the next launch back to the start of the list.
                savedPosition = 0;
            }

            // Window picks are always shuffled here; the randomizeItems shuffle below adds a
            // second pass for them and is the only shuffle for Intent items.
            Collections.shuffle(items);
        }

        // Fallback when the window gave nothing: only fruits that have a picture.
        if (items == null || items.size() == 0) {
            items = new ArrayList<>();
            
            for (FruitItem item : MainActivity.items) {
                if (item != null && item.imageRes != 0 && "Fruit".equals(item.category)) {
                    items.add(item);
                }
            }
        }

        // Nothing to play: the activity finishes before any layout is set, so nothing after this
        // runs, including the adCounter increment.
        if (items == null || items.size() == 0) {
            finish();
            return;
        }
            
        if (randomizeItems)
            Collections.shuffle(items);

        setContentView(R.layout.activity_memory);



        // Fallback measurement: the size comes from Display.getSize and the density from the
        // resources.
        if (screenHeight <= 0 || screenWidth <= 0) {

            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics ();
            display.getMetrics(outMetrics);

            float density  = getResources().getDisplayMetrics().density;
            int screenHeight = outMetrics.heightPixels;
            int screenWidth  = outMetrics.widthPixels;

            display.getMetrics(outMetrics);

            Point size = new Point();
            display.getSize(size);

            this.screenWidth  = size.x;
            this.screenHeight = size.y;

            this.screenDensity = density;
        }

        gameLayout    = findViewById(R.id.rl_memoryGame);

        recyclerView = findViewById(R.id.recyclerView);

        thumbBackground = findViewById(R.id.iv_thumb_bg);
        // When lowMemory is true the wallpaper is decoded at 256x256, otherwise at 512x512.
        if (thumbBackground != null)
            thumbBackground.setImageBitmap(
                    BitmapUtils.decodeSampledResource(
                            getResources(), R.drawable.ic_wall_2, lowMemory ? thumbWidthSmall : thumbWidthLarge,
                            lowMemory ? thumbHeightSmall : thumbHeightLarge));

        quitButton   = findViewById(R.id.btn_quitGame);
        quitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Two-tap quit. The first tap plays a sound, marks the button selected and slides
                // it down by 40% of its height in 500 ms, so a 120 px button moves 48 px. Any tap
                // while the button is selected finishes the activity, and nothing shown clears the
                // selection.
                if (!quitButton.isSelected()) {
                    if (mediaPlayer != null) {
                        mediaPlayer.stop();
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                    
                    // The previous player is stopped and released first, so only one player is
                    // held at a time.
                    mediaPlayer = MediaPlayer.create(MemoryGameActivity.this, R.raw.effect_slide_short);
                    if (mediaPlayer != null)
                        mediaPlayer.start();
                    
                    quitButton.setSelected(true);
                    
                    float totalDistance = view.getHeight() * 0.4f;

                    ValueAnimator animator = ValueAnimator.ofFloat(0, totalDistance);
                    animator.setDuration(500);
                    animator.setInterpolator(new AccelerateDecelerateInterpolator());
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float value = (float) animation.getAnimatedValue();

                            view.setTranslationY(value);
                        }
                    });
                    animator.start();
                    
                    // nextRound shrinks the button to 0.75 at the six-pair round; the first quit
                    // tap restores full size along with the slide.
                    if (view.getScaleX() < 1) {
                        animateScale(view, 1, 1, 500, screenDensity);
                    }
                } else {
                    isFinishing = true;
                    finish();
                }
            }
        });

        // Runs before the adapter exists, so its adapter branch is skipped; it only builds the
        // first 2-pair cards list and plays its sound, and the adapter then receives that list.
        nextRound();
        
        // level > 0 is passed as a flag; screen size, lowMemory and density come from the fields
        // settled above.
        adapter = new FruitAdapter(cards, this, showText, level > 0, screenWidth, screenHeight, lowMemory, screenDensity);
        // The adapter's round-complete callback is nextRound on this activity.
        adapter.roundCompleteListener = this;
        
        // Two spans match the first round's 2 by 2 grid; later rounds install a new manager in
        // nextRound.
        NonScrollingGridLayoutManager layoutManager = new NonScrollingGridLayoutManager(2);
        recyclerView.setLayoutManager(layoutManager);
        
        recyclerView.setAdapter(adapter);

        // With no item animator, notifyDataSetChanged between rounds swaps the cards without
        // change animations.
        recyclerView.setItemAnimator(null);

        // Shared static counter in MainActivity, raised once for each created game that has items.
        MainActivity.adCounter++;
    }

    @Override
    public void onBackPressed() {
        // Set before super so that nextRound and the bubble updates stop acting.
        isFinishing = true;
        
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        MainActivity.hideSystemUi(this);
    }

    @Override
    public void onDestroy() {
        // Marked first so that bubble animators still running stop on their next frame.
        isFinishing = true;

        // Saves the window start chosen in onCreate; commit writes synchronously. When the items
        // came from the Intent, savedPosition keeps the value that was read and is written back
        // unchanged.
        SharedPreferences.Editor editor = preferences.edit();
        String CURRENT_POSITION_KEY = getString(R.string.current_position_item_game);
        editor.putInt(CURRENT_POSITION_KEY, savedPosition);
        editor.commit();
        
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            
            mediaPlayer = null;
        }
        if (gameLayout != null) {
            // Counts down, so removing a child does not skip the one after it.
            for (int i = gameLayout.getChildCount() - 1; i >= 0; i--) {
                View view = gameLayout.getChildAt(i);
                // Only Integer tags of 999 or more, as set by spawnBubbles (999 to 1012), mark
                // sprites; the class check keeps the unboxing cast from failing on other tags.
                if (view != null && view.getTag() != null && view.getTag().getClass() == Integer.class) {
                    int id = (int) view.getTag();
                    if (id >= 999) {
                        view.clearAnimation();
                        gameLayout.removeView(view);
                    }
                }
            }
        }
        
        // Both calls only request a collection, and the runtime may ignore them.
        Runtime.getRuntime().gc();
        System.gc();

        super.onDestroy();
    }

    /**
     * Advances to the next round: cardOffset first adds the old pairCount, then the switch picks
     * the new pairCount and grid. Trace: the rounds use items 0-1 (2 columns, 2 rows), 2-4 (3 by
     * 2), 5-10 (4 by 3), 11-20 (5 by 4), then 21-22 at 2 pairs again. With 11 items the fourth
     * round needs 11 + 10 > 11, so the celebration starts; with 21 items it starts at the fifth.
     */
    @Override
    public void nextRound() {
        if (isFinishing)
            return;
        
        int layoutManagerSpanCount = 4;
        int spanCount              = 3;
        
        cardOffset = cardOffset + pairCount;
        
        switch (pairCount) {
            case 0:
                pairCount = MODE_PAIRS;
                
                layoutManagerSpanCount = 2;
                spanCount              = 2;
                
                break;
            case MODE_PAIRS:
                pairCount = MODE_TRIPLES;
                
                layoutManagerSpanCount = 3;
                spanCount              = 2;
                
                break;
            case MODE_TRIPLES:
                pairCount = MODE_SIX;
                
                layoutManagerSpanCount = 4;
                spanCount              = 3;
                
                // The quit button shrinks to 0.75 from the six-pair round on; the first quit tap
                // restores it.
                animateScale(quitButton, 0.75f, 0.75f, 750, screenDensity);
                
                break;
            case MODE_SIX:
                pairCount = MODE_TEN;
                
                layoutManagerSpanCount = 5;
                spanCount              = 4;
                
                break;
            case MODE_TEN:
                pairCount = MODE_PAIRS;
                
                layoutManagerSpanCount = 2;
                spanCount              = 2;
                
                break;
            default:
                layoutManagerSpanCount = 2;
                spanCount              = 2;
                
                break;
        }

        // Too few items remain for a full round. No cards are built and the last grid stays, claps
        // play, and bubbles or rockets are launched with even chance.
        if (cardOffset + pairCount > items.size()) {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();

                mediaPlayer = null;
            }

            mediaPlayer = MediaPlayer.create(this, R.raw.effect_claps);
            if (mediaPlayer != null && !mediaPlayer.isPlaying())
                mediaPlayer.start();
            
            Random rnd = new Random();

            boolean rocket = false;
            if (rnd.nextInt(2) % 2 == 0)
                rocket = true;

            spawnBubbles(rocket, gameLayout);
            
            return;
        }
        
        cards = new ArrayList<>();
        
        // Each item yields two cards with the same name, image and sound. Their ids are i and i +
        // pairCount, so with 3 pairs card 1 belongs with card 4. Only the second copy gets
        // showText.
        for (int i = 0; i < pairCount; i++) {
            FruitItem item = items.get(cardOffset + i);
            cards.add(new MemoryCard(i, item.name, item.imageRes, item.soundRes, false));
            cards.add(new MemoryCard(i + pairCount, item.name, item.imageRes, item.soundRes, showText));
        }
        Collections.shuffle(cards);

        // Skipped on the call from onCreate. Replacing the layout manager changes the column
        // count, and columnCount, rowCount and cardCount are handed to the adapter with the new
        // cards before the full refresh.
        if (adapter != null && recyclerView != null) {
            recyclerView.setLayoutManager(new NonScrollingGridLayoutManager(layoutManagerSpanCount));
            adapter.columnCount = layoutManagerSpanCount;
            adapter.rowCount = spanCount;
            adapter.cards = cards;
            adapter.cardCount = adapter.cards != null ? adapter.cards.size() : 0;
            adapter.notifyDataSetChanged();
        }

        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            
            mediaPlayer = null;
        }
        
        mediaPlayer = MediaPlayer.create(this, R.raw.effect_next);
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();// no need to call prepare(); create() does that for you
            mediaPlayer.setOnCompletionListener(null);
        }
    }

    /**
     * scrollEnabled is private and never set to true, so neither direction ever scrolls.
     */
    final class NonScrollingGridLayoutManager extends GridLayoutManager {
        private boolean scrollEnabled = false;
        public NonScrollingGridLayoutManager(int spanCount) {
            super(MemoryGameActivity.this, spanCount);
        }
        @Override
        public final boolean canScrollHorizontally() {
            return scrollEnabled && super.canScrollHorizontally();
        }
        @Override
        public final boolean canScrollVertically() {
            return scrollEnabled && super.canScrollVertically();
        }
    }


    /**
     * Scales a view with ViewPropertyAnimator about a pivot 66 dp from its left edge, on its top
     * edge; density 2 puts the pivot at 132 px. With a density of 0 or below, the pivot is left as
     * it is.
     */
    static void animateScale(View view, float scale, float endScale, long duration, float screenDensity) {
        if (screenDensity > 0) {
            view.setPivotX(66 * screenDensity);
            view.setPivotY(0);
        }
        view.animate()
                .scaleX(scale)
                .scaleY(endScale)
                .setDuration(duration)
                .start();
    }

    /**
     * Adds bubbleCount sprites to gameLayout, each rising from below the screen to translationY
     * -300. A sprite leaves the layout either when it is tapped and its pop ends, or when its rise
     * reaches -300. The parent check means whichever path comes first counts it, and the
     * fourteenth removal finishes the activity.
     */
    private void spawnBubbles(boolean rocket, RelativeLayout gameLayout) {
        bubblesActive = true;
        finishedBubbles = 0;

        for (int i = 0; i < bubbleCount; i++) {
            ImageButton bubble = new ImageButton(this);

            bubble.setTag(i + 999);

            int resBubble = R.drawable.bg_selected_bubble_1;
            // Images cycle every five sprites: i = 0, 5 and 10 use the first image, and i = 4 and
            // 9 use the fifth.
            switch (i % 5) {
                case 1:
                    resBubble = R.drawable.bg_selected_bubble_2;
                    break;
                case 2:
                    resBubble = R.drawable.bg_selected_bubble_3;
                    break;
                case 3:
                    resBubble = R.drawable.bg_selected_bubble_4;
                    break;
                case 4:
                    resBubble = R.drawable.bg_selected_bubble_5;
                    break;
            }

            // Rockets replace the bubble image, following the same five-step cycle.
            if (rocket) {
                switch (i % 5) {
                    case 0:
                    default:
                        resBubble = R.drawable.bg_selected_rocket_1;
                        break;
                    case 1:
                        resBubble = R.drawable.bg_selected_rocket_2;
                        break;
                    case 2:
                        resBubble = R.drawable.bg_selected_rocket_3;
                        break;
                    case 3:
                        resBubble = R.drawable.bg_selected_rocket_4;
                        break;
                    case 4:
                        resBubble = R.drawable.bg_selected_rocket_5;
                        break;
                }
            }

            Drawable resBubbleDrawable = ContextCompat.getDrawable(this, resBubble);
            
            bubble.setImageDrawable(resBubbleDrawable);

            bubble.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selected flag stops a second tap from replaying the sound and the pop.
                    if (!v.isSelected()) {
                        v.setSelected(true);

                        if (mediaPlayer != null) {
                            mediaPlayer.stop();
                            mediaPlayer.release();

                            mediaPlayer = null;
                        }

                        mediaPlayer = MediaPlayer.create(MemoryGameActivity.this,
                                rocket ? R.raw.effect_comedy_missle_launch : R.raw.effect_balloon_blow2);
                        if (mediaPlayer != null && !mediaPlayer.isPlaying())
                            mediaPlayer.start();

                        // translationY sets an absolute value. A rocket flies to -300 and fades to
                        // half over 800 ms; a bubble stays where it is and fades out over 250 ms.
                        // Both grow to 1.5 times their size.
                        v.animate()
                                .scaleX(1.5f)
                                .scaleY(1.5f)
                                .alpha(rocket ? 0.5f : 0f)
                                .translationY(rocket ? -300 : v.getTranslationY())
                                .setDuration(rocket ? 800 : 250)
                                .setListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        ViewGroup parent = (ViewGroup) bubble.getParent();

                                        if (parent != null) {
                                            parent.removeView(bubble);

                                            // The post-increment compares the count from before
                                            // this removal, so the fourteenth removal (13 >= 13)
                                            // finishes.
                                            if (finishedBubbles++ >= bubbleCount - 1) {
                                                bubblesActive = false;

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
            // Cell of one sixth by one third of the screen height; a height of 1080 gives 180 by
            // 360 px.
            bubble.setLayoutParams(new ViewGroup.LayoutParams(screenHeight / 6, screenHeight / 3));

            gameLayout.addView(bubble);
            bubble.setBackgroundColor(Color.TRANSPARENT);

            // X lies in [256, screenWidth - 256), or is 256 on a screen 512 px wide or narrower.
            // Example: 1920 wide gives 256 to 1663. The rise
            // takes 4000 to 12999 ms and starts after 0 to 1999 ms.
            int translationX = new Random().nextInt(Math.max(1, screenWidth - 512)) + 256;
            int randomTime   = new Random().nextInt(9000) + 4000;

            bubble.setTranslationX(translationX);
            // Starts one full screen height down, below the visible area, matching the animator's
            // start value.
            bubble.setTranslationY(screenHeight);

            ValueAnimator animator = ValueAnimator.ofFloat(screenHeight, - 300);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setDuration(randomTime);
            animator.setStartDelay(new Random().nextInt(2000));

            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                   // Once isFinishing is set, the next update clears the bubble's animation and
                   // ends the rise instead of moving it.
                   if (bubble == null || !isFinishing) {
                       float translation = (float) animation.getAnimatedValue();

                       bubble.setTranslationY(translation);

                       // The animator ends on its end value, so the last frame reaches -300 and
                       // removes the sprite.
                       if (translation == -300) {
                           ViewGroup parent = (ViewGroup) bubble.getParent();
                           if (parent != null) {
                               parent.removeView(bubble);
                               bubblesActive = false;

                               // Counts the same way as the tap path; a sprite already removed by
                               // a tap has no parent here, so it is not counted twice.
                               if (finishedBubbles++ >= bubbleCount - 1) {
                                   bubblesActive = false;

                                   MemoryGameActivity.this.finish();
                               }
                           }
                       }
                   }
                   else {
                       if (bubble != null)
                           bubble.clearAnimation();
                       animation.cancel();
                   }
                }
            });

            animator.start();
        }
    }
}
