/*
 * Runs a pair-matching game: a row of items from one category is shown above a shuffled copy of
 * itself, and the child drags a finger from an item to its twin. onCreate loads the item pool and
 * calls startRound, which fills gameItems through pickRoundItems and then builds the touch targets
 * and hint dots in showResults. Touches on the front DrawingView go through moveHand,
 * findNearestTarget and tryConnect; a correct pair triggers onMatchFound, which starts the next
 * round after the last pair. A timer calls tickIdle every second to animate a hand hint after idle
 * time. When too few unused items remain, spawnBubbles shows floating bubbles or rockets that end
 * the activity once all are gone. targets and gameItems are index-aligned, and selectedIndex,
 * inputEnabled, hintStep and finishing are shared between the touch, animation and timer paths.
 */
package com.evteno.fruitsandvegetablesforkidsfree.activities;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evteno.fruitsandvegetablesforkidsfree.R;
import com.evteno.fruitsandvegetablesforkidsfree.adapters.GridAdapter;
import com.evteno.fruitsandvegetablesforkidsfree.model.FruitItem;
import com.evteno.fruitsandvegetablesforkidsfree.models.GameItem;
import com.evteno.fruitsandvegetablesforkidsfree.models.Target;
import com.evteno.fruitsandvegetablesforkidsfree.utils.BitmapUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class ConnectingGameActivity extends AppCompatActivity
{
	/**
	 * Fixed tuning values: periodMs is the idle-timer period, maxMissCount the number of idle
	 * ticks allowed before the hint, bubbleCount the number of celebration views, and pageSize the
	 * number of bubble or rocket images they cycle through.
	 */
	private final int hitRadius = 200;
	private final int strokeWidth = 25;
	private final int lowResSize = 128;
	private final int lowResMinSize = 128;
	private final int highResSize = 512;
	private final int highResMinSize = 512;
	private final int thumbSize = 100;
	private final int periodMs = 1000;
	private final int maxMissCount = 4;
	private final int pageSize = 5;
	private final int bubbleCount = 14;
	private final int hideDelayMs = 1000;
	private final int initialTargetCount = 12;
	private final int maxTargetCount = 24;

	/**
	 * Copied from MainActivity when the activity is constructed; onCreate replaces them with the
	 * display size only when MainActivity's values are not positive.
	 */
	private int screenHeight = MainActivity.screenHeight;
	private int screenWidth = MainActivity.screenWidth;
	RecyclerView recyclerView;
	GridAdapter adapter;

	RelativeLayout targetLayout;
	RelativeLayout wrapper;
	RelativeLayout tracingLayout;

	ArrayList<GameItem> gameItems;
	private Paint linePaint;
	boolean lowResMode = MainActivity.lowMemory;
	/**
	 * Target decode size for the wooden background in bindViews; low-memory mode uses the 128 px
	 * size.
	 */
	int bitmapWidth = lowResMode ? lowResSize : highResSize;
	int bitmapHeight = lowResMode ? lowResMinSize : highResMinSize;
	ImageView handGuide;
	ImageButton quitButton;
	float density = MainActivity.screenDensity;
	MediaPlayer effectPlayer;
	MediaPlayer secondaryPlayer;

	ImageView thumbBackground;
	/**
	 * Five stacked drawing layers, so that each finished pair's line stays on its own layer.
	 */
	ArrayList<DrawingView> drawViews;
	ArrayList<ImageView> hintViews;
	Bitmap dotBitmap;

	boolean guideActive = true;
	boolean inputEnabled = true;

	/**
	 * roundCount starts at 2 so the first startRound raises it to 3, which gives two items per
	 * row.
	 */
	private int gridColumns = 2;
	private int itemsPerRow = 1;
	private int roundCount = 2;

	/**
	 * Entry i is the same object as gameItems.get(i).target: the first itemsPerRow entries are the
	 * top row and the rest are the bottom row.
	 */
	ArrayList<Target> targets;

	/**
	 * Index of the target nearest the last ACTION_DOWN, or -1 when no target is close enough.
	 */
	int selectedIndex = 0;
	/**
	 * Index of the hint dot currently popping in. While it is above zero, moveHand ignores drags.
	 */
	int hintStep = 0;
	/**
	 * Timer ticks since the last touch. moveHand and onResume reset it.
	 */
	int idleTicks = 0;

	/**
	 * 0, 1 or 2: selects the background image and the preference key.
	 */
	int variant;
	String preferenceKey = "";
	ArrayList<Integer> savedIds;

	ArrayList<GameItem> itemPool;

	/**
	 * Once set, animation and sound callbacks return early instead of changing views or starting a
	 * new round.
	 */
	boolean finishing = false;
	boolean bubblesAnimating = false;
	/**
	 * Counts celebration views removed by either a tap or floating off screen; the last one
	 * finishes the activity.
	 */
	int bubblesDone = 0;
	Timer timer;

	int currentLevel = 0;

	@Override
	public void onBackPressed()
	{
		// Set before super so that callbacks fired during teardown see the activity as leaving.
		finishing = true;
		super.onBackPressed();
	}


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Level 0 gets 12 targets; any other level gets 24.
		currentLevel = getIntent().getIntExtra("current_level_game", 0);
		setContentView(R.layout.activity_connecting_game);

		if (currentLevel == 0) {
			totalTargets = initialTargetCount;
		} else {
			totalTargets = maxTargetCount;
		}

		final int count = 3;
		// The shared counter makes successive launches cycle the variants. For example,
		// randomIndex 5 gives variant 2 and leaves 6, which loadItemPool then reduces with % 4 to
		// category 2.
		variant = (MainActivity.randomIndex++) % count;

		if (lowResMode)
		{
			bitmapWidth = lowResSize;
			bitmapHeight = lowResSize;
		}

		// Measures the display only when MainActivity has no positive size, storing the result in
		// this activity's own fields.
		if (MainActivity.screenWidth <= 0 || MainActivity.screenHeight <= 0)
		{
			Display display = getWindowManager().getDefaultDisplay();
			DisplayMetrics dm = new DisplayMetrics();
			display.getMetrics(dm);

			density = getResources().getDisplayMetrics().density;
			int h = dm.heightPixels;
			int w = dm.widthPixels;

			display.getMetrics(dm);
			Point size = new Point();
			display.getSize(size);
			screenWidth = size.x;
			screenHeight = size.y;
		}

		preferenceKey = getString(R.string.share_preference_connecting_type_transparent_to_text);
		if (variant == 1)
		{
			preferenceKey = getString(R.string.share_preference_connecting_type_transparent_to_thumb);
		}
		else if (variant == 2)
		{
			preferenceKey = getString(R.string.share_preference_connecting_type_transparent_to_shadow);
		}

		// The key depends on variant, so each game type keeps its own saved id list.
		savedIds = MainActivity.loadIntList(this, preferenceKey);
		// Must run before startRound, because pickRoundItems reads itemPool.
		loadItemPool();

		handGuide = findViewById(R.id.tv_hand_guide);
		tracingLayout = findViewById(R.id.rl_tracing_game);

		bindViews();

		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		adapter = new GridAdapter(gameItems, this, screenHeight, gridColumns, variant, density, lowResMode);
		recyclerView.setItemAnimator(null);
		// Starts with one span. Each round, pickRoundItems swaps in a manager with itemsPerRow
		// spans, unfreezing the layout only for that change.
		RecyclerView.LayoutManager layoutManager = new ScrollLockGridLayoutManager(1);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
		recyclerView.setLayoutFrozen(true);
		// Runs after the adapter and RecyclerView exist, because pickRoundItems pushes the new
		// items to the adapter only when both are non-null.
		startRound();
		quitButton = findViewById(R.id.btn_quitGame);
		quitButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// A two-tap quit: the first tap marks the button selected, nudges it and plays a
				// slide sound, and the second tap closes the game.
				if (quitButton.isSelected() == false)
				{
					quitButton.setSelected(true);
					float sh = view.getHeight();
					// A 100 px tall button slides 40 px down and 10 px left through
					// animateHandBounce.
					float downHeight = sh * 0.4f;
					animateHandBounce(view, downHeight);
					// The density is passed as offsetLeft, so it is above zero and animateScale
					// pivots at the top edge without chaining to other views. The scale returns to
					// full size from the 0.75 set below.
					animateScale(view, 1f, 1f, 500, null, density);
					if (secondaryPlayer != null)
					{
						secondaryPlayer.stop();
						secondaryPlayer.release();
						secondaryPlayer = null;
					}
					secondaryPlayer = MediaPlayer.create(ConnectingGameActivity.this, R.raw.effect_slide_short);
					if (secondaryPlayer != null)
					{
						secondaryPlayer.start();
					}
				}
				else
				{
					finishing = true;
					finish();

				}
			}
		});
		animateScale(quitButton, 0.75f, 0.75f, 750, null, density);
		// TimerTask runs off the UI thread, so tickIdle is run on the UI thread, where touches reset
		// the same counters.
		timer = new Timer();
		// First tick after 100 ms, then one every periodMs.
		timer.schedule(new TimerTask()
		{
			@Override
			public void run()
			{
				runOnUiThread(ConnectingGameActivity.this::tickIdle);
			}

		}, 100, periodMs);
		MainActivity.adCounter++;
	}

	@Override
	public void onDestroy()
	{
		// Set first so that animation updates and the sound completion listener stop acting while
		// resources are released.
		finishing = true;
		if (timer != null)
		{
			timer.cancel();
			timer.purge();
			timer = null;
		}
		if (drawViews != null && drawViews.size() > 0)
		{
			for (DrawingView dv : drawViews)
			{
				if (dv != null && dv.bitmap != null)
				{
					if (!dv.bitmap.isRecycled()) dv.bitmap.recycle();
				}
			}
		}
		// Every hint view shows the shared dotBitmap, so only the first pass recycles it and the
		// isRecycled check skips the rest.
		if (hintViews != null && hintViews.size() > 0)
		{
			for (ImageView img : hintViews)
			{
				if (img != null && img.getDrawable() != null)
				{
					if (((BitmapDrawable) img.getDrawable()).getBitmap() != null)
					{
						if (!((BitmapDrawable) img.getDrawable()).getBitmap().isRecycled())
						{
							((BitmapDrawable) img.getDrawable()).getBitmap().recycle();
							img.getDrawable().setCallback(null);
						}
					}
				}
			}
		}
		if (thumbBackground != null)
		{
			if (thumbBackground.getDrawable() != null)
			{
				if (((BitmapDrawable) thumbBackground.getDrawable()).getBitmap() != null)
				{
					if (!((BitmapDrawable) thumbBackground.getDrawable()).getBitmap().isRecycled())
					{
						((BitmapDrawable) thumbBackground.getDrawable()).getBitmap().recycle();
						thumbBackground.getDrawable().setCallback(null);
						thumbBackground = null;
					}
				}
			}
		}
		// Both players are stopped and released here because the activity creates them on demand
		// and replaces them on each sound.
		if (effectPlayer != null)
		{
			effectPlayer.stop();
			effectPlayer.reset();
			effectPlayer.release();
			effectPlayer = null;
		}
		if (secondaryPlayer != null)
		{
			secondaryPlayer.stop();
			secondaryPlayer.reset();
			secondaryPlayer.release();
			secondaryPlayer = null;
		}


		if (tracingLayout != null)
		{
			// Counts down, so removing a child does not skip the one after it.
			for (int idx = tracingLayout.getChildCount() - 1; idx >= 0; idx--)
			{
				View child = tracingLayout.getChildAt(idx);

				// Celebration views are tagged 999 and up in spawnBubbles, so this removes only
				// those and leaves the layout's other children.
				if (child != null && child.getTag() != null && child.getTag().getClass() == Integer.class && (int) child.getTag() >= 999)
				{
					child.clearAnimation();
					tracingLayout.removeView(child);
				}
			}
		}
		Runtime.getRuntime().gc();
		System.gc();
		super.onDestroy();
	}


	@Override
	public void onPause()
	{
		// A cancelled Timer cannot be scheduled again, so it is dropped here and onResume builds a
		// new one.
		if (timer != null)
		{
			timer.cancel();
			timer.purge();
			timer = null;
		}
		super.onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();

		if (timer == null)
		{
			// Restarts the idle count so the hand hint does not fire right after the game comes
			// back.
			idleTicks = 0;
			timer = new Timer();
			timer.schedule(new TimerTask()
			{
				@Override
				public void run()
				{
					runOnUiThread(ConnectingGameActivity.this::tickIdle);
				}

			}, 100, periodMs);
		}
		MainActivity.hideSystemUi(this);
	}


	// Grid layout manager whose scrolling stays disabled
	final class ScrollLockGridLayoutManager extends GridLayoutManager
	{
		/**
		 * Nothing shown here sets this to true, so both methods return false and the grid does not
		 * scroll while the child drags across it.
		 */
		private boolean scrollEnabled = false;

		public ScrollLockGridLayoutManager(int spanCount)
		{
			super(ConnectingGameActivity.this, spanCount);
		}

		@Override
		public boolean canScrollHorizontally()
		{
			return scrollEnabled && super.canScrollHorizontally();
		}

		@Override
		public boolean canScrollVertically()
		{
			return scrollEnabled && super.canScrollVertically();
		}
	}

	private void bindViews()
	{
		wrapper = findViewById(R.id.rl_wrapper);
		targetLayout = findViewById(R.id.rl_target_items);

		thumbBackground = findViewById(R.id.iv_thumb_bg);
		// Each variant gets its own wooden background, decoded at a reduced size through
		// BitmapUtils.
		if (variant == 0)
		{
			Bitmap b = BitmapUtils.decodeSampledResource(getResources(), R.drawable.ic_background_wooden_2, bitmapWidth, bitmapHeight);
			thumbBackground.setImageBitmap(b);
		}
		else if (variant == 1)
		{
			Bitmap b = BitmapUtils.decodeSampledResource(getResources(), R.drawable.ic_background_wooden_4, bitmapWidth, bitmapHeight);
			thumbBackground.setImageBitmap(b);
		}
		else
		{
			Bitmap b = BitmapUtils.decodeSampledResource(getResources(), R.drawable.ic_background_wooden_3, bitmapWidth, bitmapHeight);
			thumbBackground.setImageBitmap(b);
		}

		drawViews = new ArrayList<>();

		// Layers added later sit above earlier ones; bringing layer 0 to the front lets it receive
		// the first touches.
		for (int i = 0; i < 5; i++)
		{
			DrawingView dv = new DrawingView(this);
			drawViews.add(dv);
		}

		for (DrawingView dv : drawViews)
		{
			wrapper.addView(dv);
		}

		drawViews.get(0).bringToFront();

		// All layers share this paint for the live stroke and for lines committed to their
		// bitmaps; onMatchFound and showResults change its color. Its width is in dp, so density 2
		// gives 50 px.
		linePaint = new Paint();
		linePaint.setAntiAlias(true);
		linePaint.setDither(true);
		linePaint.setColor(Color.parseColor("#9fda40"));
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeJoin(Paint.Join.ROUND);
		linePaint.setStrokeCap(Paint.Cap.ROUND);
		linePaint.setStrokeWidth(strokeWidth * density);
	}

	int totalTargets = initialTargetCount;

	void startRound()
	{
		inputEnabled = false;
		roundCount++;

		// The row grows every three rounds and is capped at 4. Round counts 3 to 5 give 2 items, 6
		// to 8 give 3, and 9 and above give 4.
		itemsPerRow = roundCount / 3 + 1;
		if (itemsPerRow > 4)
		{
			itemsPerRow = 4;
		}
		pickRoundItems();
		// A full round holds itemsPerRow items plus their copies. A shorter list means too few
		// unused items were left in the pool, so the game switches to the celebration.
		if (gameItems != null && gameItems.size() >= itemsPerRow * 2)
		{
			if (wrapper != null)
			{
				wrapper.setVisibility(View.INVISIBLE);
			}
			if (targetLayout != null)
			{
				targetLayout.setVisibility(View.INVISIBLE);
			}
			showResults();
			return;
		}
		// Not enough items left: celebrate and let the bubbles close the game
		if (secondaryPlayer != null)
		{
			secondaryPlayer.stop();
			secondaryPlayer.release();
			secondaryPlayer = null;
		}
		secondaryPlayer = MediaPlayer.create(this, R.raw.effect_claps);
		if (secondaryPlayer != null)
		{
			if (secondaryPlayer.isPlaying() == false)
			{
				secondaryPlayer.start();
			}
		}
		// Stopping the timer keeps the idle hand hint from firing during the celebration.
		if (timer != null)
		{
			timer.cancel();
			timer.purge();
			timer = null;
		}
		boolean rocket = false;
		Random rand = new Random();
		// An even draw gives rockets and an odd draw gives bubbles, an even chance of each.
		int o = rand.nextInt(2);
		if (o % 2 == 0)
		{
			rocket = true;
		}
		spawnBubbles(rocket, tracingLayout);
	}

	/**
	 * Slides the hand over one second from one point to another. Because translation is used, each
	 * end is a center minus half the view size; for example, a 100 px wide hand at x 300 starts at
	 * translationX 250.
	 */
	private static void animateHandBetween(final View handView,
									float currentX, float nextX,
									float currentY, float nextY) {
		final int durationMs = 1000;

		// Ensure handView is visible and on top
		if (handView.getVisibility() != View.VISIBLE) {
			handView.setVisibility(View.VISIBLE);
			handView.bringToFront();
		}

		// Compute centers: move the view so its center aligns to coordinates.
		int halfW = handView.getWidth() / 2;
		int halfH = handView.getHeight() / 2;

		float fromLeft = currentX - halfW - 0f;
		float fromTop = currentY - halfH - 0f;
		float toLeft = nextX - halfW - 0f;
		float toTop = nextY - halfH - 0f;

		// Create animators
		ObjectAnimator animX = ObjectAnimator.ofFloat(handView, "translationX", fromLeft, toLeft);
		animX.setDuration(durationMs);

		ObjectAnimator animY = ObjectAnimator.ofFloat(handView, "translationY", fromTop, toTop);
		animY.setDuration(durationMs);

		AnimatorSet set = new AnimatorSet();
		set.playTogether(animX, animY);

		set.start();

	}

	/**
	 * With offsetLeft above zero, the view scales from a pivot at offsetLeft × 66 on its top edge
	 * and nothing follows. With offsetLeft at zero or below, the end of each animation starts the
	 * next view in sources from scale zero, so the hint dots pop in one at a time. hintStep resets
	 * to 0 after the last one.
	 */
	final void animateScale(final View v, final float maxX, final float maxY, final long duration, final ArrayList<ImageView> sources, final float offsetLeft)
	{
		if (offsetLeft > 0f)
		{
			v.setPivotX(offsetLeft * 66);
			v.setPivotY(0f);
		}
		v.animate().scaleX(maxX).scaleY(maxY).setDuration(duration).setListener(new Animator.AnimatorListener()
		{
			@Override
			public void onAnimationStart(Animator animation)
			{

			}

			@Override
			public void onAnimationEnd(Animator animation)
			{
				if (!finishing)
				{
					// Without a pivot offset, the views of the list pop in one after another
					if (offsetLeft <= 0f)
					{
						hintStep++;
						if (sources == null || sources.size() <= hintStep)
						{
							hintStep = 0;
						}
						else if (sources.get(hintStep) != null)
						{
							sources.get(hintStep).setScaleX(0f);
							sources.get(hintStep).setScaleY(0f);
							animateScale(sources.get(hintStep), maxX, maxY, duration, sources, offsetLeft);
						}
					}
				}
			}

			@Override
			public void onAnimationCancel(Animator animation)
			{

			}

			@Override
			public void onAnimationRepeat(Animator animation)
			{

			}
		}).start();
	}

	// Called every second; after a few idle seconds the hand shows the next pair to connect
	private void tickIdle()
	{
		idleTicks++;
		// The count must exceed maxMissCount, so the hint starts on the fifth tick, about five
		// seconds after the last touch, and then the count starts over.
		if (idleTicks > maxMissCount)
		{
			idleTicks = 0;
			hintStep = 0;
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					if (targets == null || targets.size() <= 0)
					{
						return;
					}

					// Counts the leading matched targets, so index is the first unmatched one. For
					// example, matched flags [true, false, …] give 1.
					int index = 0;
					for (Target tt : targets)
					{
						if (tt.matched == true)
						{
							index++;
							continue;
						}
						break;
					}
					if (targets.size() <= index)
					{
						return;
					}

					int currentX = targets.get(index).position.x;
					int currentY = targets.get(index).position.y;
					int nextIndex = -1;

					GameItem currentGameItem = null;
					if (gameItems != null && gameItems.size() > index)
					{
						currentGameItem = gameItems.get(index);
						// Scans down from the end to just past index for the other item with the
						// same pairId. Each pairId appears twice in a round, so at most one index
						// matches.
						for (int idx = gameItems.size() - 1; idx > index; idx--)
						{
							if (gameItems.get(idx).pairId == currentGameItem.pairId)
							{
								nextIndex = idx;
							}
						}
					}

					float leftMargin = handGuide.getWidth();
					float topMargin = handGuide.getHeight();
					// The hand is centered on the first unmatched target before it slides toward
					// that target's partner.
					handGuide.setX(targets.get(index).position.x - leftMargin/2);
					handGuide.setY(targets.get(index).position.y - topMargin/2);
					int nextX = targets.get(nextIndex).position.x;
					int nextY = targets.get(nextIndex).position.y;
					if (nextIndex >= 0)
					{
						animateHandBetween(handGuide, currentX, nextX, currentY, nextY);
					}
				}
			});
		}
	}

	/**
	 * Over 500 ms, moves the view down by up to downHeight and left by a quarter of that, easing
	 * in and out.
	 */
	private void animateHandBounce(final View view, float downHeight)
	{
		ValueAnimator animator = ValueAnimator.ofFloat(0f, downHeight);
		animator.setDuration(500);
		animator.setInterpolator(new AccelerateDecelerateInterpolator());

		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
		{
			@Override
			public void onAnimationUpdate(ValueAnimator animation)
			{
				float progress = (float) animation.getAnimatedValue();
				view.setTranslationX(-progress / 4);
				view.setTranslationY(progress);
			}
		});
		animator.start();
	}

	/**
	 * Creates bubbleCount views that rise from below the screen at random x positions, durations
	 * and start delays. Each view is removed when it is tapped or when its rise ends, and the
	 * removal that brings the count to bubbleCount finishes the activity.
	 */
	private void spawnBubbles(boolean rocket, RelativeLayout root)
	{
		bubblesAnimating = true;
		bubblesDone = 0;
		int width = screenWidth;
		int height = screenHeight;
		for (int i = 0; i < bubbleCount; i++)
		{
			final ImageButton bubble = new ImageButton(this);
			// The 999 base tag lets onDestroy find and remove views that are still on screen.
			bubble.setTag(999 + i);

			int bid;
			// Cycles the five images: i 0 and 5 use image 1, and i 6 uses image 2.
			int missBubbles = i % pageSize;
			if (rocket == true)
			{
				switch (missBubbles)
				{
					case 1:
						bid = R.drawable.bg_selected_rocket_2;
						break;
					case 2:
						bid = R.drawable.bg_selected_rocket_3;
						break;
					case 3:
						bid = R.drawable.bg_selected_rocket_4;
						break;
					case 4:
						bid = R.drawable.bg_selected_rocket_5;
						break;
					default:
						bid = R.drawable.bg_selected_rocket_1;
						break;
				}
			}
			else
			{
				switch (missBubbles)
				{
					case 1:
						bid = R.drawable.bg_selected_bubble_2;
						break;
					case 2:
						bid = R.drawable.bg_selected_bubble_3;
						break;
					case 3:
						bid = R.drawable.bg_selected_bubble_4;
						break;
					case 4:
						bid = R.drawable.bg_selected_bubble_5;
						break;
					default:
						bid = R.drawable.bg_selected_bubble_1;
						break;
				}
			}
			bubble.setImageDrawable(ContextCompat.getDrawable(this, bid));
			bubble.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (v.isSelected() == false)
					{
						v.setSelected(true);
						if (secondaryPlayer != null)
						{
							secondaryPlayer.stop();
							secondaryPlayer.release();
							secondaryPlayer = null;
						}
						secondaryPlayer = MediaPlayer.create(ConnectingGameActivity.this, rocket == true ? R.raw.effect_comedy_missle_launch : R.raw.effect_balloon_blow2);
						if (secondaryPlayer != null)
						{
							if (secondaryPlayer.isPlaying() == false)
							{
								secondaryPlayer.start();
							}
						}
						// A tapped rocket grows, fades to half and flies 300 px up over 800 ms; a
						// tapped bubble grows and fades out in 250 ms.
						v.animate().scaleX(1.5f).scaleY(1.5f).alpha(rocket == true ? 0.5f : 0f).translationY(rocket == true ? -300f : v.getTranslationY()).setDuration(rocket == true ? 800 : 250).setListener(new Animator.AnimatorListener()
						{
							@Override
							public void onAnimationStart(Animator animation)
							{
							}

							@Override
							public void onAnimationEnd(Animator animation)
							{
								ViewGroup parent = (ViewGroup) bubble.getParent();
								if (parent != null)
								{
									parent.removeView(bubble);
									// The post-increment compares the old value, so the removal
									// that sees 13 (bubbleCount − 1) is the last of the 14 and
									// closes the game.
									if (bubblesDone++ >= bubbleCount - 1)
									{
										bubblesAnimating = false;
										finish();
									}
								}
							}

							@Override
							public void onAnimationCancel(Animator animation)
							{

							}

							@Override
							public void onAnimationRepeat(Animator animation)
							{
							}
						});
					}
				}
			});
			bubble.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			// The width is a sixth and the height a third of the screen height; for example, 1080
			// px gives 180 × 360.
			bubble.setLayoutParams(new ViewGroup.LayoutParams(height / 6, height / 3));
			root.addView(bubble);
			bubble.setBackgroundColor(Color.TRANSPARENT);

			Random rng = new Random();

			// Starts between 256 and width − 257 px, or at 256 when the width is 512 or less.
			int startX = rng.nextInt(Math.max(1, width - 512)) + 256;
			// Each rise takes between 4000 and 12999 ms and starts up to 2 seconds late.
			int duration = rng.nextInt(9000) + 4000;
			bubble.setTranslationX(startX);
			bubble.setTranslationY(height);
			ValueAnimator anim = ValueAnimator.ofFloat(height, -300f);
			anim.setInterpolator(new AccelerateDecelerateInterpolator());
			anim.setDuration(duration);
			anim.setStartDelay(new Random().nextInt(2000));
			anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
			{
				@Override
				public void onAnimationUpdate(ValueAnimator animation)
				{
					// After leaving starts, the update stops moving the view.
					if (bubble != null && finishing == true)
					{
						bubble.clearAnimation();
							return;
					}
					float value = (float) animation.getAnimatedValue();
					bubble.setTranslationY(value);
					// The final frame lands exactly on the end value. The parent check means a
					// view already removed by a tap is not counted a second time.
					if (value == -300)
					{
						ViewGroup parent = (ViewGroup) bubble.getParent();
						if (parent != null)
						{
							parent.removeView(bubble);
							bubblesAnimating = false;
							if (bubblesDone++ >= bubbleCount - 1)
							{
								bubblesAnimating = false;
								finish();
							}
						}
					}
				}
			});
			anim.start();
		}
	}

	/**
	 * Called on ACTION_UP with selectedIndex from ACTION_DOWN. The release counts as a match only
	 * when the start target is unmatched, a target lies within reach of the release point, that
	 * target differs from the start, and both share a pairId. On a match it marks both targets and
	 * returns the released one. Otherwise it plays the wrong sound, moves the hand to the first
	 * unmatched target and returns null.
	 */
	private Target tryConnect(float x, float y)
	{
		if (hintStep == 0)
		{
			guideActive = true;
		}
		// Input gate
		if (!inputEnabled) return null;

		if (targets == null || targets.size() <= selectedIndex || selectedIndex < 0)
		{
			return null;
		}

		Target picked = null;
		boolean isWrong = false;

		if (targets.get(selectedIndex).matched == false)
		{
			int nearest = findNearestTarget(targets, x, y);
			if (nearest >= 0)
			{
				if (nearest != selectedIndex)
				{
					if (selectedIndex >= 0 && gameItems != null && gameItems.size() > Math.max(nearest, selectedIndex))
					{
						if (gameItems.get(selectedIndex).pairId == gameItems.get(nearest).pairId)
						{
							// This marks the entries in targets as well, because showResults
							// filled targets with these same Target objects.
							gameItems.get(selectedIndex).target.matched = true;
							gameItems.get(nearest).target.matched = true;
							picked = gameItems.get(nearest).target;
							isWrong = false;
						}
						else
						{
							isWrong = true;
						}
					}
					else
					{
						isWrong = true;
					}
				}
				else
				{
					isWrong = true;
				}
			}
			else
			{
				isWrong = true;
			}
		}
		else
		{
			isWrong = true;
		}

		if (isWrong == true)
		{
			if (effectPlayer != null)
			{
				effectPlayer.stop();
				effectPlayer.release();
				effectPlayer = null;
			}
			effectPlayer = MediaPlayer.create(this, R.raw.effect_wrong6);
			if (effectPlayer != null)
			{
				effectPlayer.start();
			}
			int count = 0;
			for (Target tt : targets)
			{
				if (tt.matched == true)
				{
					count++;
					continue;
				}
				break;
			}
			if (targets.size() > count)
			{

				float leftMargin = handGuide.getWidth();
				float topMargin = handGuide.getHeight();
				handGuide.setX(targets.get(count).position.x - leftMargin/2);
				handGuide.setY(targets.get(count).position.y - topMargin/2);

			}
		}
		return picked;
	}

	/**
	 * Keeps the hand under the finger and resets the idle count. It returns false when input is
	 * off or hint dots are still popping. typ 0 is a finger-down, which also stops any running
	 * hint animation.
	 */
	private boolean moveHand(float x, float y, int typ)
	{
		if (!inputEnabled) return false;
		idleTicks = 0;
		if (hintStep > 0)
		{
			return false;
		}

		float leftMargin = handGuide.getWidth();
		float topMargin = handGuide.getHeight();
		handGuide.setX(x - leftMargin/2);
		handGuide.setY(y - topMargin/2);
		if (typ == 0)
		{
			guideActive = false;
			handGuide.clearAnimation();

		}
		return true;
	}

	/**
	 * Returns the index of the closest target, keeping the earlier one on a tie. Distances are
	 * truncated to whole pixels, and the result is -1 unless the distance is under 200 px. For
	 * example, a target at (300, 500) and a touch at (420, 660) are 200 px apart, which gives -1.
	 * A null or empty list leaves nearestDistance at -1, which passes the check and returns 0.
	 */
	private static int findNearestTarget(ArrayList<Target> list, float x, float y)
	{
		int nearest = 0;
		int nearestDistance = -1;
		if (list != null && list.size() > 0)
		{
			for (Target t : list)
			{
				int distance = (int) Math.sqrt((t.position.x - x) * (t.position.x - x) + (t.position.y - y) * (t.position.y - y));
				if (nearestDistance >= 0)
				{
					if (nearestDistance > distance)
					{
						nearest = list.indexOf(t);
						nearestDistance = distance;
					}
					continue;
				}
				nearestDistance = distance;
			}
		}

		// Only a target within the hit radius counts
		return nearestDistance < 200 ? nearest : -1;
	}

	/**
	 * Builds the pool only when it is empty, keeping the items whose category is the one chosen by
	 * randomIndex % 4. Items are numbered from 1 in list order before shuffling, so each pool item
	 * has its own pairId.
	 */
	private void loadItemPool()
	{
		if (itemPool == null)
		{
			itemPool = new ArrayList<>();
		}
		ArrayList<FruitItem> list = MainActivity.items;
		int val = MainActivity.randomIndex%4;
		ArrayList<FruitItem> tmpList = new ArrayList<>();
		String itemName = "Fruit";
		switch (val)
		{

			case 1:
				itemName = "Vegetable";
				break;
			case 2:
				itemName = "Flower";
				break;
			case 3:
				itemName = "Plant";
				break;
		}
		for (FruitItem f : list)
		{
			if (f.category == itemName)
			{
				tmpList.add(f);
			}
		}

		if (itemPool.size() == 0 && tmpList.size() > 0)
		{
			int idx = 0;
			for (FruitItem f : tmpList)
			{
				if (f != null)
				{
					idx++;
					final int id = idx;
					GameItem item = new GameItem()
					{{
							name = f.name;
							label = f.displayName;
							textImage = f.imageRes;
							image = f.transImageRes;
							shadowImage = f.shadowImageRes;
							thumbImage = f.imageRes;
							pairId = id;
							soundResId = f.soundRes;
						}};
					itemPool.add(item);
				}
			}
			if (itemPool.size() > 0)
			{
				Collections.shuffle(itemPool);
			}
		}
	}

	/**
	 * Takes the next itemsPerRow unused pool items as the top row and marks them used, so later
	 * rounds move on through the pool. It then appends shuffled copies with the same pairIds as
	 * the bottom row. The first check compares the pool's total size, not the number of unused
	 * items left, so a pool that is running low is caught by the second check.
	 */
	private void pickRoundItems()
	{
		if (itemPool == null || itemPool.size() < itemsPerRow)
		{
			return;
		}

		gameItems = new ArrayList<>();
		int count = 0;
		for (GameItem ii : itemPool)
		{
			if (ii.used == true)
			{
				continue;
			}
			ii.used = true;
			// Each item sits in the middle of its column, at the same fraction of the screen
			// height. For example, width 1080 with 3 per row gives x 180, 540 and 900; height 1920
			// gives y (960 / 100) × 69 = 621 with integer division.
			Target target = new Target(new Point(((screenWidth / itemsPerRow) * (count % itemsPerRow)) + (((screenWidth / itemsPerRow)) / 2), (screenHeight / 2) / 100 * 69));
			ii.target = target;
			gameItems.add(ii);
			count++;
			if (count >= itemsPerRow)
			{
				break;
			}
		}
		if (gameItems == null || gameItems.size() < itemsPerRow)
		{
			return;
		}
		// A shuffled copy of the row forms the lower row to connect to
		ArrayList<GameItem> secondList = new ArrayList<>();
		for (int idx = 0; idx < itemsPerRow; idx++)
		{
			final GameItem existGameItem = gameItems.get(idx);
			GameItem item = new GameItem()
			{{
					name = existGameItem.name;
					label = existGameItem.label;
					textImage = existGameItem.textImage;
					image = existGameItem.image;
					shadowImage = existGameItem.shadowImage;
					thumbImage = existGameItem.thumbImage;
					pairId = existGameItem.pairId;
					soundResId = existGameItem.soundResId;
				}};
			secondList.add(item);
		}
		Collections.shuffle(secondList);
		for (int i = 0; i < secondList.size(); i++)
		{
			// The bottom row uses the same columns. With height 1920 its y is 960 + 960 × 31 / 100
			// = 1257.
			secondList.get(i).target = new Target(new Point(((screenWidth / itemsPerRow) * (i % itemsPerRow)) + (((screenWidth / itemsPerRow)) / 2), (screenHeight / 2) + ((screenHeight / 2) * 31 / 100)));
		}
		gameItems.addAll(secondList);

		if (adapter != null && recyclerView != null)
		{
			// The layout is unfrozen only while the span count and items change, then frozen
			// again.
			recyclerView.setLayoutFrozen(false);
			recyclerView.setLayoutManager(new ScrollLockGridLayoutManager(itemsPerRow));
			adapter.setItems(gameItems, itemsPerRow);
			recyclerView.setLayoutFrozen(true);
		}
	}

	/**
	 * Input stays off while the success sound plays. If pairs remain, the hand moves to the first
	 * unmatched target, a new layer with its own color comes to the front, and input comes back
	 * on. After the last pair, the sound's completion hides the hand and starts the next round;
	 * input stays off until showResults enables it.
	 */
	private void onMatchFound()
	{
		inputEnabled = false;
		boolean allMatched = true;
		if (targets != null && targets.size() > 0)
		{
			for (Target tt : targets)
			{
				if (tt.matched == false)
				{
					allMatched = false;
					break;
				}
			}
		}
		final boolean fetchNext = allMatched;
		if (effectPlayer != null)
		{
			effectPlayer.stop();
			effectPlayer.release();
			effectPlayer = null;
		}
		effectPlayer = MediaPlayer.create(this, R.raw.effect_ting_ting);
		if (effectPlayer != null)
		{

			effectPlayer.start();
			effectPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
			{
				@Override
				public void onCompletion(MediaPlayer mp)
				{
					effectPlayer.setOnCompletionListener(null);
					if (finishing == true)
					{
						return;
					}
					if (fetchNext == true)
					{
						if (handGuide != null)
						{
							handGuide.setVisibility(View.INVISIBLE);
						}
						startRound();
					}
				}
			});
		}

		if (allMatched == false && targets != null && targets.size() > 0)
		{
			if (targets != null && targets.size() > 0)
			{
				float leftMargin = handGuide.getWidth();
				float topMargin = handGuide.getHeight();
				int count = 0;
				for (Target tt : targets)
				{
					if (tt.matched == true)
					{
						count++;
						continue;
					}
					break;
				}
				if (targets.size() > count)
				{
					handGuide.setX(targets.get(count).position.x - leftMargin/2);
					handGuide.setY(targets.get(count).position.y - topMargin/2);
					count = 0;
					for (Target tt : targets)
					{
						if (tt != null && tt.matched == true)
						{
							count++;
							continue;
						}
					}
					// Each finished pair draws on its own layer with its own color
					int pos = count / 2;
					if (pos >= 0 && drawViews.size() > pos)
					{
						DrawingView drawingView = drawViews.get(pos);
						int color = Color.GREEN;
						switch (pos)
						{
							case 2:
								color = Color.CYAN;
								break;
							case 3:
								color = Color.RED;
								break;
							case 4:
								color = Color.YELLOW;
								break;
						}
						linePaint.setColor(color);
						drawingView.bringToFront();
					}

				}
			}


			inputEnabled = true;
		}
	}

	/**
	 * Starts a round from gameItems, or finishes when it is empty. It rebuilds targets in
	 * gameItems order with all matches cleared, gives each layer a full-screen bitmap if it has
	 * none, creates the hint dots, and clears every layer with blue as the starting line color.
	 */
	private void showResults()
	{
		idleTicks = 0;
		inputEnabled = true;
		if (gameItems == null || gameItems.size() <= 0)
		{
			finishing = true;
			finish();
			return;
		}

		targets = new ArrayList<>();
		for (GameItem gi : gameItems)
		{
			gi.target.matched = false;
			targets.add(gi.target);
		}

		wrapper.setVisibility(View.VISIBLE);

		if (targetLayout != null)
		{
			targetLayout.setVisibility(View.VISIBLE);
		}
		targetLayout.removeAllViews();
		hintViews = new ArrayList<>();

		if (drawViews != null && drawViews.size() > 0)
		{
			for (DrawingView ll : drawViews)
			{
				if (ll != null && ll.bitmap == null)
				{
					ll.bitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
				}
			}
		}

		createHintViews();
		if (drawViews != null && drawViews.size() > 0)
		{
			linePaint.setColor(Color.BLUE);
			drawViews.get(0).bringToFront();
			for (DrawingView dv : drawViews)
			{
				if (dv != null)
				{
					dv.clearCanvas();
					if (targets != null && targets.size() > 0)
					{
						dv.startStroke(targets.get(0).position.x, targets.get(0).position.y);
					}
				}
			}
		}
		if (effectPlayer != null)
		{
			effectPlayer.stop();
			effectPlayer.release();
			effectPlayer = null;
		}
		effectPlayer = MediaPlayer.create(this, R.raw.effect_next);
		if (effectPlayer != null)
		{
			effectPlayer.start();
		}
	}

	/**
	 * A full-screen drawing layer. Finished lines go into its bitmap through canvas, and the
	 * stroke in progress is kept in path. Only the layer in front receives touches, so wiping a
	 * failed stroke leaves lines on other layers in place.
	 */
	final class DrawingView extends View
	{
		private Path path;
		private Paint bitmapPaint;
		private Canvas canvas;
		private Paint strokePaint;
		private Path guidePath;
		Bitmap bitmap;
		private float lastX;
		private float lastY;
		Context context;

		public DrawingView(Context context)
		{
			super(context);
			this.context = context;
			path = new Path();
			bitmapPaint = new Paint(Paint.DITHER_FLAG);
			strokePaint = new Paint();
			guidePath = new Path();
			strokePaint.setAntiAlias(true);
			strokePaint.setColor(Color.BLUE);
			strokePaint.setStyle(Paint.Style.STROKE);
			strokePaint.setStrokeJoin(Paint.Join.MITER);
			strokePaint.setStrokeWidth(4f);
		}

		/**
		 * Does nothing until onSizeChanged has wrapped the bitmap in a Canvas.
		 */
		public final void clearCanvas()
		{
			if (canvas != null)
			{
				canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			}
		}

		public final void startStroke(float startX, float startY)
		{
			if (path != null)
			{
				path.reset();
				path.moveTo(startX, startY);
			}
		}

		@Override
		protected void onDraw(Canvas canvas)
		{
			super.onDraw(canvas);
			// Draws the committed lines first, then the live stroke in the shared linePaint, then
			// the thin blue guide path on top.
			canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
			canvas.drawPath(path, linePaint);
			canvas.drawPath(guidePath, strokePaint);
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh)
		{
			super.onSizeChanged(w, h, oldw, oldh);

			// Keeps a bitmap that showResults already created, so the Canvas is built around
			// whichever bitmap exists first.
			if (bitmap == null)
			{
				bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			}
			canvas = new Canvas(bitmap);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event)
		{
			float x = event.getX();
			float y = event.getY();
			// Ignores touches while a match sound is playing or a new round is being set up.
			if (inputEnabled == false)
			{
				return false;
			}
			switch (event.getAction())
			{
				case MotionEvent.ACTION_DOWN:
					moveHand(x, y, 0);
					path.reset();
					// The stroke snaps its start to the nearest target's center and plays that
					// item's sound. A press away from every target starts at the finger and plays
					// the wrong sound.
					selectedIndex = findNearestTarget(targets, x, y);
					int soundId = R.raw.effect_wrong6;
					float leftMargin = 0f;
					float topMargin = 0f;
					if (selectedIndex >= 0 && targets != null && targets.size() > selectedIndex)
					{

						leftMargin = targets.get(selectedIndex).position.x;
						topMargin = targets.get(selectedIndex).position.y;
						path.moveTo(leftMargin, topMargin);

						if (gameItems != null && gameItems.size() > selectedIndex)
						{
							soundId = gameItems.get(selectedIndex).soundResId;
						}
					}
					else
					{
						path.moveTo(x, y);
					}
					if (effectPlayer != null)
					{
						effectPlayer.stop();
						effectPlayer.release();
						effectPlayer = null;
					}
					effectPlayer = MediaPlayer.create(ConnectingGameActivity.this, soundId);
					if (effectPlayer != null)
					{
						effectPlayer.start();
					}
					lastX = x;
					lastY = y;
					Log.d("start xy==>", x + "," + y);
					break;

				case MotionEvent.ACTION_MOVE:
					moveHand(x, y, 1);
					Log.d("move xy==>", x + "," + y);
					float dx = Math.abs(x - lastX);
					float dy = Math.abs(y - lastY);

					// Skips moves under 4 px on both axes. Otherwise it curves to the midpoint of
					// the last and current points, which smooths the line.
					if (dx >= 4 || dy >= 4)
					{
						path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
						lastX = x;
						lastY = y;
					}
					break;
				case MotionEvent.ACTION_UP:
					Target target = tryConnect(x, y);
					if (target != null)
					{
						// On a match the line ends at the partner's center and is committed to
						// this layer's bitmap. Otherwise the whole layer bitmap is wiped.
						path.lineTo(target.position.x, target.position.y);
						canvas.drawPath(path, linePaint);

					}
					else
					{
						clearCanvas();
					}
					Log.d("end xy", lastX + "," + lastY);
					guidePath.reset();
					path.reset();
					if (target != null)
					{
						onMatchFound();
					}
					break;
				default:
					return true;
			}
			invalidate();
			return true;
		}
	}

	/**
	 * Puts one dot over each target, scaled to zero, then starts the pop-in chain from the first
	 * dot.
	 */
	private void createHintViews()
	{
		hintViews = new ArrayList<>();
		for (Target t : targets)
		{
			final int column = 4;
			// The dot size is the screen height over four times the density; for example, 1920 px
			// at density 3 gives 160 px.
			int margin = (int) (screenHeight / (column * density));
			int left = t.position.x;
			int top = t.position.y;
			RelativeLayout layout = new RelativeLayout(this);
			layout.layout(0, 0, margin, margin);
			ImageView imageView = new ImageView(this);
			imageView.layout(0, 0, margin, margin);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			targetLayout.addView(layout);
			layout.addView(imageView);
			layout.setLayoutParams(new RelativeLayout.LayoutParams(margin, margin));
			ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) layout.getLayoutParams();
			// layout() was already called with the dot size, so getWidth returns it here and the
			// margins center the dot on the target.
			lp.leftMargin = left - layout.getWidth() / 2;
			lp.topMargin = top - layout.getHeight() / 2;

			if (dotBitmap == null)
			{
				// Built once and shared by every dot in every round: a white circle of radius 48
				// in the middle of a 192 px square.
				dotBitmap = Bitmap.createBitmap(96 * 2, 96 * 2, Bitmap.Config.ARGB_8888);

				Canvas c = new Canvas(dotBitmap);
				Paint pp = new Paint();
				pp.setColor(Color.parseColor("#FFFFFF"));
				pp.setAntiAlias(true);
				c.drawCircle(96f, 96f, 48f, pp);
			}
			imageView.setImageBitmap(dotBitmap);
			hintViews.add(imageView);
		}
		if (hintViews != null && hintViews.size() > 0)
		{
			for (int idx = 0; idx < hintViews.size(); idx++)
			{
				if (hintViews.get(idx) != null)
				{
					ImageView dot = hintViews.get(idx);
					dot.setScaleX(0f);
					dot.setScaleY(0f);
				}
			}
			if (hintViews.get(0) != null)
			{
				animateScale(hintViews.get(0), 1f, 1f, 99, hintViews, 0f);
			}
		}
	}

}
