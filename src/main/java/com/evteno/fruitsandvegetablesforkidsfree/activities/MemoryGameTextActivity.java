/*
 * Runs a card-matching memory game over a list of fruit items, in rounds of growing size, and ends
 * with a celebration of tappable bubbles or rockets. onCreate takes the items from the intent, or
 * slices them from MainActivity.items at a position saved in preferences. nextRound then builds
 * shuffled card pairs for each round and hands them to FruitAdapter, where this activity is
 * registered as the round-complete listener. When the items run out, spawnBubbles floats fourteen
 * views up the screen, and the activity finishes once all of them have been removed. The finished
 * flag, set on back, quit or destroy, stops further rounds and bubble movement, and onDestroy
 * stores the advanced position for the next game.
 */
package com.evteno.fruitsandvegetablesforkidsfree.activities;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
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

public class MemoryGameTextActivity extends AppCompatActivity implements FruitAdapter.OnRoundCompleteListener
{

    final String tag = MemoryGameTextActivity.class.getSimpleName();

    final int defaultState = 0;
    final int minColumns = 2;
    final int midColumns = 3;
    final int cellWidthDivisor = 6;
    final int largeStep = 10;
    /**
     * Number of celebration views spawned. BubbleAnimatorUpdateListener and the click end listener
     * both finish the activity once finishedBubbles reaches this count.
     */
    final int bubbleCount = 14;
    /**
     * Items taken per game from MainActivity.items: 11 at level 0, and 21 at any other level.
     */
    private final int hardLevelItems = 21;
    private final int easyLevelItems = 11;

    /**
     * Pairs on the current board. nextRound steps it 2, 3, 6, 10 and then back to 2, and uses its
     * old value to advance roundOffset.
     */
    int pairCount = 0;
    int finishedBubbles = 0;
    /**
     * Index in fruits of the first item on the current board.
     */
    int roundOffset = 0;
    int level = 0;
    boolean animating = false;
    /**
     * Set when leaving the game. nextRound and BubbleAnimatorUpdateListener check it to stop work
     * after the game ends.
     */
    boolean finished = false;
    boolean shuffleItems = true;
    boolean memoryTextAndImage = true;

    boolean lowMemory = MainActivity.lowMemory;
    private int thumbWidthSmall = 256;
    private int thumbHeightSmall = 256;

    private int thumbWidthLarge = 512;
    private int thumbHeightLarge = 512;

    /**
     * Index in MainActivity.items where the next game starts taking items. onCreate reads it and
     * onDestroy writes it back.
     */
    private int savedPosition = 0;

    /**
     * Screen size copied from MainActivity. onCreate measures the display itself when either value
     * is not positive.
     */
    private int screenHeight = MainActivity.screenHeight;
    private int screenWidth = MainActivity.screenWidth;

    float screenDensity = MainActivity.screenDensity;

    RelativeLayout rootLayout;
    RecyclerView recyclerView;
    ImageView thumbBackground;
    ImageButton quitButton;
    MediaPlayer mediaPlayer;
    FruitAdapter adapter;
    ArrayList<MemoryCard> cards;
    ArrayList<FruitItem> fruits;
    SharedPreferences preferences;

    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);

        Intent intent = getIntent();

        fruits = (ArrayList<FruitItem>) intent.getSerializableExtra("fruits");

        level = intent.getIntExtra("current_level_game",0);

        shuffleItems = intent.getBooleanExtra("isRandomizeItems",true);

        memoryTextAndImage = intent.getBooleanExtra("isMemoryTextAndImage",true);

        // The string resource serves as the preference key, and getPreferences returns preferences
        // private to this activity.
        String currentPositionGameName = getString(R.string.current_position_item_game);

        preferences = getPreferences(Context.MODE_PRIVATE);

        savedPosition = preferences.getInt(currentPositionGameName,0);

        // Example: with 50 items, level 0 and saved position 0, the test 0 + 11 < 50 holds, so
        // items 0 to 10 are taken and the position becomes 11.
        if(fruits == null || fruits.size()==0)
        {
            fruits = new ArrayList<>();

            int itemsListSize = MainActivity.items.size();

            int itemsNumber = level == 0? easyLevelItems : hardLevelItems ;

            if(savedPosition + itemsNumber < itemsListSize)
            {

                for (int i = savedPosition; i < savedPosition+itemsNumber; i++)
                {
                    FruitItem item = MainActivity.items.get(i);

                    if(item!=null)
                    {
                        fruits.add(item);
                    }
                }

                savedPosition = savedPosition + itemsNumber;

            }
            else
            {
                // Near the end of the list, the remaining items are used if more than four are
                // left. Otherwise a random run of itemsNumber items is picked, starting below
                // itemsListSize - itemsNumber. Either way, the next game starts again from 0.
                if((itemsListSize - savedPosition) > 4 )
                {
                    for (int i = savedPosition; i < itemsListSize; i++)
                    {
                        FruitItem item = MainActivity.items.get(i);

                        if(item!=null)
                        {
                            fruits.add(item);
                        }
                    }
                }
                else
                {
                    int initialPosition = new Random().nextInt(itemsListSize-itemsNumber);

                    for (int i = initialPosition; i < initialPosition+itemsNumber; i++)
                    {
                        FruitItem item = MainActivity.items.get(i);

                        if(item!=null)
                        {
                            fruits.add(item);
                        }
                    }
                }

                savedPosition = 0;
            }

            // Items built here are always shuffled. The intent flag only controls the later
            // shuffle.
            Collections.shuffle(fruits);
        }

        // Ends the activity before any layout is set when no items could be found.
        if(fruits==null || fruits.size()==0)
        {
            finish();
            return;
        }

        if(shuffleItems)
        {
            Collections.shuffle(fruits);
        }

        setContentView(R.layout.activity_memory);

        // Measures the default display when MainActivity had no valid size. getSize gives the
        // width and height in pixels.
        if (screenHeight <= 0 || screenWidth <= 0)
        {
            Display display = getWindowManager().getDefaultDisplay();

            DisplayMetrics displayMetrics = new DisplayMetrics();

            display.getMetrics(displayMetrics);

            float density = getResources().getDisplayMetrics().density;

            display.getMetrics(displayMetrics);

            Point point = new Point();

            display.getSize(point);

            final int width = point.x;

            final int height = point.y;

            this.screenWidth = width;

            this.screenHeight = height;

            this.screenDensity = density;
        }

        rootLayout = (RelativeLayout) findViewById(R.id.rl_memoryGame);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        thumbBackground = (ImageView)findViewById(R.id.iv_thumb_bg);

        // background decoded downsampled to the thumb size chosen by lowMemory
        if(thumbBackground!=null)
        {
            thumbBackground.setImageBitmap(BitmapUtils.decodeSampledResource(getResources(), R.drawable.ic_wall_3, lowMemory? thumbWidthSmall : thumbWidthLarge, lowMemory? thumbHeightSmall : thumbHeightLarge));

        }

        quitButton = (ImageButton)findViewById(R.id.btn_quitGame);

        // The quit button needs two taps to close the game; QuitButtonListener holds that logic.
        quitButton.setOnClickListener(new QuitButtonListener(this));

        // nextRound adds the old pairCount to roundOffset, so subtracting it here makes the first
        // board start at index 0.
        roundOffset = -pairCount;

        // Builds the first cards before the adapter exists. nextRound skips the adapter update
        // while it is null, so the cards reach the adapter through the constructor below.
        nextRound();

        adapter = new FruitAdapter(cards, this, memoryTextAndImage, level>0, screenWidth, screenHeight, lowMemory, screenDensity);

        adapter.roundCompleteListener = this;

        // Two columns match the 2 by 2 first board. Later rounds replace this layout manager with
        // one that has their own column count.
        recyclerView.setLayoutManager(new LockableGridLayoutManager(this.minColumns));

        recyclerView.setAdapter(adapter);

        // With no item animator, notifyDataSetChanged swaps the board without the default change
        // animations.
        recyclerView.setItemAnimator(null);

        MainActivity.adCounter++;


    }

    @Override
    public void onDestroy()
    {
        // Stops bubble updates and any later nextRound call before the views are torn down.
        finished = true;

        SharedPreferences.Editor preferencesEditor = preferences.edit();

        String currentPositionGameName = getString(R.string.current_position_item_game);

        // commit writes synchronously, so the position is stored before the activity goes away.
        preferencesEditor.putInt(currentPositionGameName, savedPosition);

        preferencesEditor.commit();

        if (mediaPlayer != null)
        {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if(rootLayout!=null)
        {
            // iterate backwards so removing a child does not skip the next one
            for (int i = rootLayout.getChildCount() - 1; i >= 0; i--)
            {
                View childTag = rootLayout.getChildAt(i);

                // spawnBubbles tags the celebration views with Integers from 999 up. Children
                // without such a tag are left in place.
                if(childTag!=null && childTag.getTag()!=null && childTag.getTag().getClass() == Integer.class && (int) childTag.getTag() >= 999)
                {
                    childTag.clearAnimation();

                    rootLayout.removeView(childTag);
                }
            }
        }

        Runtime.getRuntime().gc();

        System.gc();

        super.onDestroy();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        MainActivity.hideSystemUi(this);
    }

    public void onPause()
    {
        super.onPause();
    }


    /**
     * Runs once from onCreate and afterwards through the round-complete listener. Each call
     * advances roundOffset by the old pairCount and then picks the next board size.
     */
    @Override
    public void nextRound()
    {// determine pair count

        if (finished)
            return;

        // Example with 11 items: the first three calls use offsets 0, 2 and 5 for 2, 3 and 6
        // pairs. The fourth call reaches offset 11 with 10 pairs, and since 21 > 11 the
        // celebration starts instead.
        int i = roundOffset;
        roundOffset = (i + pairCount);
        final int columns;
        final int rows;
        // Each board holds exactly 2 * pairCount cards: 2x2 for 2 pairs, 3x2 for 3, 4x3 for 6 and
        // 5x4 for 10.
        switch (pairCount)
        {
            case 0:
                pairCount = 2;
                columns = minColumns;
                rows = minColumns;
                break;
            case 10:
                pairCount = 2;
                columns = minColumns;
                rows = minColumns;
                break;
            case 6:
                pairCount = 10;
                columns = 5;
                rows = 4;
                break;
            case 3:
                pairCount = 6;
                columns = minColumns * 2;
                rows = midColumns;
                // When the 6-pair board starts, the quit button shrinks to 75%, pivoting at its
                // top edge.
                animateScale(quitButton, .75f, .75f, 750, screenDensity);
                break;
            case 2:
                pairCount = 3;
                columns = midColumns;
                rows = midColumns - 1;
                break;
            default:
                columns = minColumns;
                rows = minColumns;
                break;
        }
        // If too few items are left for the next board, the game ends with applause and the
        // celebration, and the current board stays as it is.
        if (roundOffset + pairCount > fruits.size())
        {

            // As before every sound in this class, the previous player is stopped and released
            // before a new one is created.
            if (mediaPlayer != null)
            {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }

            mediaPlayer = MediaPlayer.create(this, R.raw.effect_claps);

            if (mediaPlayer != null && !mediaPlayer.isPlaying())
            {
                mediaPlayer.start();
            }



            // A coin flip chooses rockets or bubbles for all fourteen views at once.
            spawnBubbles(new Random().nextInt(2) % 2 == 0, rootLayout);
            return;
        }
        cards = new ArrayList<>();
        // Each fruit yields two cards that share its name, image and sound. Their ids i and i +
        // pairCount differ by pairCount, and only the second card gets the memoryTextAndImage
        // flag. Example: with 3 pairs, fruit 0 gives ids 0 and 3.
        for (i = 0; i < pairCount; i++)
        {
            FruitItem fruitItem = (FruitItem) fruits.get(roundOffset + i);
            cards.add(new MemoryCard(i, fruitItem.name, fruitItem.imageRes, fruitItem.soundRes, false));
            cards.add(new MemoryCard(i + pairCount, fruitItem.name, fruitItem.imageRes, fruitItem.soundRes, memoryTextAndImage));
        }
        // Shuffled after both cards of every pair are added, so partners land in random cells.
        Collections.shuffle(this.cards);

        if (adapter != null && recyclerView!=null)
        {
            // A fresh layout manager is created because its span count must follow this round's
            // columns; scrolling stays locked.
            recyclerView.setLayoutManager(new LockableGridLayoutManager(columns));
            adapter.columnCount = columns;
            adapter.rowCount = rows;
            adapter.cards = this.cards;
            adapter.cardCount = (this.cards != null ? this.cards.size() : 0);
            adapter.notifyDataSetChanged();
        }

        if (mediaPlayer != null)
        {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Played for every new board, including the first one built during onCreate.
        mediaPlayer = MediaPlayer.create(this, R.raw.effect_next);
        if (mediaPlayer != null && !mediaPlayer.isPlaying())
        {
            mediaPlayer.start();
            mediaPlayer.setOnCompletionListener(null);
        }
    }

    /**
     * Scales a view with a ViewPropertyAnimator. With a positive density, the pivot sits 66 dp in
     * from the left at the top edge; otherwise the view keeps its current pivot. Example: a
     * density of 2 puts the pivot at x = 132 px.
     */
    static void animateScale(View view, final float scaleX, final float scaleY, final long duration,
                             float screenDensity)
    {
        if (screenDensity > 0)
        {
            view.setPivotX(screenDensity * 66f);
            view.setPivotY(0);
        }
        view.animate().scaleX(scaleX).scaleY(scaleY).setDuration(duration).start();
    }

    @Override
    public void onBackPressed()
    {
        // Marks the game finished so running bubble animators stop moving their views.
        finished = true;
        super.onBackPressed();
    }

    // grid layout manager whose scrolling stays disabled
    final class LockableGridLayoutManager extends GridLayoutManager
    {
        /**
         * Nothing in this class sets it to true, so both scroll checks return false and the board
         * cannot scroll.
         */
        private boolean scrollAllowed = false;

        public LockableGridLayoutManager(int spanCount)
        {
            super(MemoryGameTextActivity.this, spanCount);
        }

        @Override
        public final boolean canScrollHorizontally()
        {
            return this.scrollAllowed && super.canScrollHorizontally();
        }

        @Override
        public final boolean canScrollVertically()
        {
            return this.scrollAllowed && super.canScrollVertically();
        }
    }

    private void spawnBubbles(final boolean rocket, RelativeLayout rootLayout)
    {


        // The flag and the removal count are reset before any view is created. finishedBubbles is
        // shared with BubbleAnimatorUpdateListener and the click end listener.
        animating = true;
        finishedBubbles = 0;
        for (int i = 0; i < bubbleCount; i++)
        {
            final ImageButton bubble = new ImageButton(this);
            // Tags 999 to 1012 let onDestroy find and remove these views.
            bubble.setTag(999 + i);
            int bubbleResId;
            // The five drawables repeat in turn, so with 14 views the first four are used three
            // times each and the fifth twice.
            switch(i%5)
            {
                case 0:
                default:
                    bubbleResId = rocket ? R.drawable.bg_selected_rocket_1 : R.drawable.bg_selected_bubble_1;
                    break;
                case 1:
                    bubbleResId = rocket ? R.drawable.bg_selected_rocket_2 : R.drawable.bg_selected_bubble_2;
                    break;
                case 2:
                    bubbleResId = rocket ? R.drawable.bg_selected_rocket_3 : R.drawable.bg_selected_bubble_3;
                    break;
                case 3:
                    bubbleResId = rocket ? R.drawable.bg_selected_rocket_4 : R.drawable.bg_selected_bubble_4;
                    break;
                case 4:
                    bubbleResId = rocket ? R.drawable.bg_selected_rocket_5 : R.drawable.bg_selected_bubble_5;
                    break;
            }
            bubble.setImageDrawable(ContextCompat.getDrawable(this, bubbleResId));
            bubble.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public final void onClick(View view)
                {
                    // Setting the selected state makes each view react only to its first tap.
                    if (view.isSelected())
                        return;
                    view.setSelected(true);

                    if (mediaPlayer != null)
                    {
                        mediaPlayer.stop();
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                    mediaPlayer = MediaPlayer.create(MemoryGameTextActivity.this, rocket ? R.raw.effect_comedy_missle_launch : R.raw.effect_balloon_blow2);
                    if (mediaPlayer != null && !mediaPlayer.isPlaying())
                    {
                        mediaPlayer.start();
                    }



                    // Rockets grow, fade to half opacity and move to translation -300 over 800 ms.
                    // Bubbles grow and fade out in place over 250 ms.
                    view.animate()
                            .scaleX(1.5f)
                            .scaleY(1.5f)
                            .alpha(rocket ? .5f : 0)
                            .translationY(rocket ? -300 : view.getTranslationY())
                            .setDuration(rocket ? 800 : 250)
                            .setListener(new Animator.AnimatorListener()
                            {
                                @Override
                                public final void onAnimationCancel(Animator animation)
                                {
                                }

                                @Override
                                public final void onAnimationEnd(Animator animation)
                                {

                                    // Removal counts only while the view is still attached, so the
                                    // same view reaching -300 in BubbleAnimatorUpdateListener is
                                    // not counted again.
                                    final ViewGroup parent = (ViewGroup) bubble.getParent();

                                    if (parent != null)
                                    {
                                        parent.removeView(bubble);
                                        if (finishedBubbles++ >= bubbleCount - 1)
                                        {
                                            MemoryGameTextActivity.this.animating = false;
                                            finish();
                                        }
                                    }
                                }

                                @Override
                                public final void onAnimationRepeat(Animator animation)
                                {
                                }

                                @Override
                                public final void onAnimationStart(Animator animation)
                                {
                                }
                            });
                }
            });

            bubble.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            // Each view is screenHeight/6 wide and screenHeight/3 tall; for example, a 1920 px
            // tall screen gives 320 by 640.
            bubble.setLayoutParams(new ViewGroup.LayoutParams(screenHeight/6,screenHeight/3));

            rootLayout.addView(bubble);

            bubble.setBackgroundColor(Color.TRANSPARENT);

            // x lies from 256 to screenWidth-257; nextInt needs a positive bound, so on a screen 512
            // px wide or narrower every x is 256
            int x = new Random().nextInt(Math.max(1, screenWidth - 512)) + 256;

            // Rising time is 4000 to 12999 ms, plus a start delay of up to 1999 ms, so the views
            // leave at staggered times.
            int duration = new Random().nextInt(9000) + 4000;

            bubble.setTranslationX(x);

            bubble.setTranslationY(screenHeight);

            // Starts at the bottom edge and ends at -300, the value BubbleAnimatorUpdateListener
            // waits for before removing the view.
            ValueAnimator translationAnimator = ValueAnimator.ofFloat(screenHeight, -300);
            translationAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            translationAnimator.setDuration(duration);
            translationAnimator.setStartDelay(new Random().nextInt(2000));

            translationAnimator.addUpdateListener(new BubbleAnimatorUpdateListener(this,bubble));

            translationAnimator.start();


        }
    }


}
