/*
 * Drives a quiz grid in a RecyclerView. Each bind decodes the item's picture at a size set by the
 * grid size and memory flag, gives the row an equal share of listHeight, and slides the picture in
 * from alternating sides. A holder ignores taps until its slide-in ends; the first tap after that
 * shrinks and restores the picture, shows a tick or cross badge that grows and fades, and plays a
 * sound through playEffect. Only a tap on the item whose id equals correctAnswer makes the fading
 * badge call listener.onCorrectAnswer when it ends. The canPlay flag on each holder links the bind
 * animation to the click handler, and playEffect keeps one MediaPlayer in the player field.
 */
package com.evteno.fruitsandvegetablesforkidsfree.adapters;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.media.MediaPlayer;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evteno.fruitsandvegetablesforkidsfree.R;
import com.evteno.fruitsandvegetablesforkidsfree.model.FruitItem;
import com.evteno.fruitsandvegetablesforkidsfree.utils.BitmapUtils;
import com.evteno.fruitsandvegetablesforkidsfree.views.CheckableRelativeLayout;

import java.util.ArrayList;
import java.util.Random;

public final class QuizLearnAdapter extends RecyclerView.Adapter {
    /**
     * The single view type; getItemViewType returns it for every position, so the type check in
     * onBindViewHolder always passes.
     */
    private final int defaultMode = 0;

    /**
     * Fixed in the constructor to the list size, or 1 for a null or empty list so one unbound cell
     * is created; later changes to items do not change it.
     */
    public int itemCount = 0;
    public int rowCount = 2;
    public int columnCount = 1;
    /**
     * Compared with FruitItem.id when an item is tapped; stays -1 until the constructor sets it.
     */
    public int correctAnswer = -1;
    MediaPlayer player;
    public ArrayList<FruitItem> items;
    Context context;
    /**
     * Pixel height of the whole list, split evenly among rowCount rows.
     */
    int listHeight = 1;
    boolean lowMemory = false;

    public QuizLearnAdapter(ArrayList<FruitItem> imageItems, Context context, int rows, int columns, int listHeight, int correctAnswer, boolean lowMemory) {
        this.listHeight = listHeight;
        this.correctAnswer = correctAnswer;
        this.rowCount = rows;
        this.columnCount = columns;
        this.items = imageItems;
        itemCount = items == null || items.size() <= 0 ? 1 : items.size();
        this.context = context;
        this.lowMemory = lowMemory;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        return defaultMode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contentView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_quiz_learn, parent, false);
        return new QuizViewHolder(contentView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Covers the single cell made for a null or empty list, and positions past the end of a
        // list that has shrunk since construction.
        if (items == null || items.size() <= position)
            return;
        if (holder.getItemViewType() != 0) return;
        final FruitItem item = items.get(position);
        int bitmapWidth, bitmapHeight;
        if (item != null) {
            final QuizViewHolder imageViewHolder = (QuizViewHolder) holder;
            // Cells on screen; more than 4 means smaller thumbnails, so 3 rows by 2 columns (6)
            // decodes at 192 px, or 128 px on a low-memory device, while 2 by 2 (4) decodes at 256
            // px, or 192 px.
            final int totalRow = columnCount * rowCount;
            if (totalRow > 4) {
                if (lowMemory) {
                    bitmapWidth = 128;
                    bitmapHeight = 128;
                } else {
                    bitmapWidth = 192;
                    bitmapHeight = 192;
                }
            } else {
                if (lowMemory) {
                    bitmapWidth = 192;
                    bitmapHeight = 192;
                } else {
                    bitmapWidth = 256;
                    bitmapHeight = 256;
                }
            }

            imageViewHolder.thumb.setImageBitmap(BitmapUtils.decodeSampledResource(context.getResources(), item.imageRes, bitmapWidth, bitmapHeight));
            // Set true so taps are ignored while the slide-in runs; the animation's end sets it
            // false. The result badge is hidden in case the recycled holder still shows one.
            imageViewHolder.canPlay = true;
            imageViewHolder.result.setVisibility(View.GONE);
            // Integer division, so rowCount must be non-zero. For example, listHeight 900 with
            // 2 rows gives 450 px rows.
            final int itemHeight = listHeight / rowCount;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, itemHeight);
            imageViewHolder.mainLayout.setLayoutParams(layoutParams);
            // Slide duration is random from 800 to 1299 ms, so the cells settle at different
            // times.
            int delay = new Random().nextInt(500) + 800;

            // Even positions enter from the right, starting at +imageWidth, and odd positions from
            // the left, starting at -imageWidth.
            int dir = position % 2 == 0 ? 1 : 0;
            if (imageViewHolder != null) {
                // getWidth() is 0 before the first layout pass, so a fresh cell slides by the row
                // height instead, for example 450 px for 450 px rows.
                int imageWidth = imageViewHolder.thumb.getWidth();
                if (imageWidth <= 0) {
                    imageWidth = itemHeight;
                }
                TranslateAnimation animation = new TranslateAnimation(dir == 0 ? -imageWidth : imageWidth, 0, 0, 0);
                animation.setDuration(delay);
                animation.setInterpolator(new android.support.v4.view.animation.FastOutSlowInInterpolator());
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Only from here on does the cell accept a tap.
                        imageViewHolder.canPlay = false;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                imageViewHolder.thumb.startAnimation(animation);
            }

        }
    }

    final class QuizViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView thumb;
        public ImageView result;
        public CheckableRelativeLayout checkableLayout;
        public RelativeLayout mainLayout;
        // while true, clicks on this item are ignored
        public boolean canPlay = false;

        public QuizViewHolder(View view) {
            super(view);
            thumb = (ImageView) view.findViewById(R.id.thumb);
            result = (ImageView) view.findViewById(R.id.imgResult);
            checkableLayout = (CheckableRelativeLayout) view.findViewById(R.id.rl_checkable);
            mainLayout = (RelativeLayout) view.findViewById(R.id.mainLayout);
            view.setOnClickListener(this);
        }

        public void onClick(View view) {
            if (!canPlay) {
                int index = getAdapterPosition();
                if (items != null && items.size() > index) {
                    final FruitItem imageItem = items.get(index);
                    // Scale is reset first so the shrink starts from full size even if a scale
                    // animation left on this recycled view did not finish.
                    thumb.setScaleX(1.0f);
                    thumb.setScaleY(1.0f);
                    // Shrinks to 75% over 400 ms, after which scaleView's end callback brings it
                    // back to full size over 300 ms.
                    scaleView(QuizLearnAdapter.this, thumb, 0.75f, 0.75f, 400, true);
                    if (imageItem != null && imageItem.id == correctAnswer) {

                        result.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_correct));
                        result.setVisibility(View.VISIBLE);
                        fadeOutView(QuizLearnAdapter.this, result, true);
                        int effectId = R.raw.effect_ting_ting;
                        // Items whose type is "Bitmap" play their own soundRes on a correct tap;
                        // all others play the shared effect_ting_ting sound.
                        if (imageItem.type != null && imageItem.type.equals("Bitmap")) {
                            effectId = imageItem.soundRes;
                        }
                        playEffect(effectId);
                    } else {
                        result.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_wrong));
                        result.setVisibility(View.VISIBLE);
                        // Passing false keeps the fade from calling onCorrectAnswer for a wrong
                        // choice.
                        fadeOutView(QuizLearnAdapter.this, result, false);
                        int effectId = R.raw.effect_wrong6;
                        playEffect(effectId);
                    }
                }
            }
            // Set whether or not the tap was handled, so a cell accepts one tap per bind; the end
            // of the next bind's slide-in is the only place that sets it back to false.
            canPlay = true;
        }
    }

    /**
     * When check is true the end callback calls scaleView once more with scale 1, 300 ms and check
     * false, so the chain stops after the return trip. setListener replaces the view animator's
     * listener, so the second call's listener is the one that fires at its end.
     */
    static void scaleView(final QuizLearnAdapter adapter, final View imageView, final float scaleX, final float scaleY, long duration, final boolean check) {
        imageView.animate().scaleX(scaleX).scaleY(scaleY).setDuration(duration)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (check) {
                            scaleView(adapter, imageView, 1f, 1f, 300, false);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                })
                .start();
    }

    /**
     * Over 800 ms the animated value runs from 1 to 0; alpha follows it and scale is 2.5 minus it,
     * so the badge grows from 1.5x to 2.5x while fading out.
     */
    static void fadeOutView(final QuizLearnAdapter adapter, final View imageView, final boolean check) {
        ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 0f);
        animator.setDuration(800);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) (animation.getAnimatedValue());
                imageView.setAlpha(value);
                imageView.setScaleX(2.5f - value);
                imageView.setScaleY(2.5f - value);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs only for the correct-answer fade, and a null listener is skipped.
                if (check && adapter.listener != null) {
                    adapter.listener.onCorrectAnswer();
                }
                // INVISIBLE keeps the badge's layout space, and the resets undo the last animated
                // frame so the next badge starts at full opacity and normal size.
                imageView.setVisibility(View.INVISIBLE);
                imageView.setAlpha(1);
                imageView.setScaleX(1);
                imageView.setScaleY(1);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    public interface OnQuizListener {
        void onCorrectAnswer();
    }

    /**
     * Set by the caller; notified after the correct-answer badge finishes fading.
     */
    public OnQuizListener listener;

    /**
     * The previous player is stopped and released first, so only one effect sounds at a time. A
     * player that plays to its end releases itself, so the last one holds nothing after the quiz.
     * MediaPlayer.create returns null when the sound cannot be prepared, and then nothing plays.
     */
    void playEffect(int sound) {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        player = MediaPlayer.create(context, sound);
        if (player != null) {
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                    // Clearing the field here keeps the next playEffect from stopping and
                    // releasing a player that has already been released.
                    player = null;
                }
            });
            player.start();
        }
    }

}
