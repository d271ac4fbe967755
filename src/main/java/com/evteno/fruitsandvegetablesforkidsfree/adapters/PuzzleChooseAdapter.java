/*
 * Fills a RecyclerView with puzzle thumbnails, one cell per FruitItem, each drawn as a downsampled
 * bitmap under a mask drawable. Binding gives each non-null item one of three looks: completed
 * (full mask, star, no lock), playable, or locked. The locked look depends on the finished flag
 * and on the free position and piece-count limits. The mask image is chosen from the piece count
 * and mask style fixed in the constructor. Taps go to itemClickListener with the adapter position,
 * and finish() removes every lock by rebinding all items. Setting animatedPosition before a rebind
 * makes that completed item's star play the ghost animation once.
 */
package com.evteno.fruitsandvegetablesforkidsfree.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evteno.fruitsandvegetablesforkidsfree.R;
import com.evteno.fruitsandvegetablesforkidsfree.model.FruitItem;
import com.evteno.fruitsandvegetablesforkidsfree.utils.BitmapUtils;

import java.util.ArrayList;

public final class PuzzleChooseAdapter extends RecyclerView.Adapter {
    /**
     * Thumbnails decode at 128x128 on a low-memory device and 256x256 otherwise; the size is chosen
     * once in the constructor.
     */
    private final int smallThumbWidth = 128;
    private final int smallThumbHeight = 128;
    private final int largeThumbWidth = 256;
    private final int largeThumbHeight = 256;
    /**
     * Holds the caller's list itself, not a copy, and getItemCount reads its size on every call,
     * so changes to the list show up once the adapter is notified.
     */
    ArrayList<FruitItem> items;
    Context context;
    Animation ghostAnimation;
    /**
     * Full width in pixels from the caller; each cell is laid out at half of it, so 600 gives 300
     * px cells.
     */
    int itemWidth = 1;
    int pieceCount = 2;
    int difficulty = 0;
    int bitmapWidth;
    int bitmapHeight;
    boolean lowMemory = false;
    /**
     * While false, items beyond the free limits are drawn locked; finish() sets it true.
     */
    boolean finished = false;
    int maskStyle = 0;
    /**
     * Position whose completed star animates on its next bind; it goes back to -1 once used, and
     * -1 matches no position.
     */
    public int animatedPosition = -1;
    /**
     * Positions 0 to 9 are free, and 10 and up are locked unless finished is true.
     */
    int freePositionLimit = 9;
    /**
     * Piece counts up to 19 are free; with 20 or more pieces every item is locked unless finished
     * is true.
     */
    int freeCountLimit = 9 * 2 + 1;

    /**
     * Stores the settings that every bind reads and loads the ghost animation once, so the same
     * Animation instance is started on each star that animates.
     */
    public PuzzleChooseAdapter(ArrayList<FruitItem> imageItems, Context context, int itemWidth, boolean lowMemory, int pieces, int difficulty, int maskStyle, boolean finished) {
        this.items = imageItems;
        this.context = context;
        this.itemWidth = itemWidth;
        this.freePositionLimit = 9;
        this.lowMemory = lowMemory;
        this.pieceCount = pieces;
        this.difficulty = difficulty;
        this.maskStyle = maskStyle;
        this.finished = finished;
        this.freeCountLimit = 19;
        bitmapWidth = lowMemory ? smallThumbWidth : largeThumbWidth;
        bitmapHeight = !lowMemory ? largeThumbHeight : smallThumbHeight;

        ghostAnimation = AnimationUtils.loadAnimation(context, R.anim.ghost_1);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // An empty list gets view type 4, which onCreateViewHolder maps to the no-item layout; an
        // item in a non-empty list gets 1.
        if (items == null || items.size() == 0)
            return 4;
        if (items.get(position).equals(FruitItem.class));
            return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every type other than 4 gets the puzzle cell layout.
        if (viewType != 4) {
            View contentView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_puzzle_choose_content_list, parent, false);
            return new PuzzleViewHolder(contentView);
        } else {
            View contentView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_no_item, parent, false);
            return new NoItemViewHolder(contentView);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // A null item leaves the holder untouched, so a recycled cell keeps the picture and state
        // of the item it showed before; a non-null item's holder is cast to PuzzleViewHolder.
        final FruitItem item = items.get(position);
        if (item != null) {
            PuzzleViewHolder imageViewHolder = (PuzzleViewHolder) holder;
            // With mask style 2 the thumbnail comes from the item's transImageRes instead of
            // imageRes; either way it is decoded at the bitmapWidth by bitmapHeight chosen in the
            // constructor.
            imageViewHolder.thumb.setImageBitmap(BitmapUtils.decodeSampledResource(context.getResources(),
                    maskStyle == 2 ? item.transImageRes : item.imageRes, bitmapWidth, bitmapHeight));
            // A recycled holder carries whatever its last item left, so each branch sets the lock,
            // tint layer, star and mask itself.
            if (item.isCompleted) {
                if (imageViewHolder.viewLock.getVisibility() != View.GONE) {
                    imageViewHolder.viewLock.setVisibility(View.GONE);
                }
                if (imageViewHolder.viewAlpha.getVisibility() != View.GONE) {
                    imageViewHolder.viewAlpha.setVisibility(View.GONE);
                }
                imageViewHolder.mask.setAlpha(1f);
                if (imageViewHolder.star.getVisibility() != View.VISIBLE) {
                    imageViewHolder.star.setVisibility(View.VISIBLE);
                }
                imageViewHolder.mask.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_bg_item_1));
                // Clearing animatedPosition before starting means a later rebind of this position,
                // such as after scrolling back, shows the star without replaying the animation.
                if (position == animatedPosition) {
                    animatedPosition = -1;
                    imageViewHolder.star.startAnimation(ghostAnimation);
                }
                int padding = 0;
                // Height -1 is MATCH_PARENT; completed items get no padding, so the picture fills
                // the half-width cell, while other items get 32 px on each side below.
                imageViewHolder.mainLayout.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth / 2, -1));
                imageViewHolder.mainLayout.setPadding(padding, padding, padding, padding);

                return;
            }

            // From here the item is not completed: the star is hidden and the tint layer shown,
            // with its opacity set by the lock check that follows.
            if (imageViewHolder.star.getVisibility() != View.GONE) {
                imageViewHolder.star.setVisibility(View.GONE);
            }
            if (imageViewHolder.viewAlpha.getVisibility() != View.VISIBLE) {
                imageViewHolder.viewAlpha.setVisibility(View.VISIBLE);
            }

            // items past the free limits stay locked until the full version is unlocked
            if (!finished && (position > freePositionLimit || pieceCount > freeCountLimit)) {
                // Locked look, reached for example by position 10 with any piece count, or by
                // position 0 with 20 pieces, while finished is false: darker tint, faint mask and
                // the lock icon.
                imageViewHolder.viewAlpha.setAlpha(0.49f);
                imageViewHolder.mask.setAlpha(0.149f);
                if (imageViewHolder.viewLock.getVisibility() != View.VISIBLE) {
                    imageViewHolder.viewLock.setVisibility(View.VISIBLE);
                }
            } else {
                // Free look: light tint, mostly opaque mask, lock hidden.
                imageViewHolder.viewAlpha.setAlpha(0.149f);
                imageViewHolder.mask.setAlpha(0.69f);
                if (imageViewHolder.viewLock.getVisibility() != View.GONE) {
                    imageViewHolder.viewLock.setVisibility(View.GONE);
                }
            }

            Resources resources = context.getResources();
            // Fallback mask for any count or style the switch leaves out, such as 2 or 4 pieces
            // with mask style 2, or a count such as 7.
            int resId = R.drawable.ic_puzzle_choose_content_mask_part;
            // Counts 2, 3 and 4 depend on mask style; every other listed count has one mask
            // whatever the style.
            switch (pieceCount) {
                case 2:
                    if (maskStyle == 0)
                        resId = R.drawable.ic_puzzle_choose_content_mask_2;
                    break;
                case 3:
                    resId = maskStyle == 0 ? R.drawable.ic_puzzle_choose_content_mask_3 : R.drawable.ic_puzzle_choose_content_mask_no_bump_3;
                    break;
                case 4:
                    if (maskStyle == 0)
                        resId = R.drawable.ic_puzzle_choose_content_mask_4;
                    else if (maskStyle == 1)
                        resId = R.drawable.ic_puzzle_choose_content_mask_no_bump_4;
                    break;
                case 5:
                    resId = R.drawable.ic_puzzle_choose_content_mask_no_bump_5;
                    break;
                case 6:
                    resId = R.drawable.ic_puzzle_choose_content_mask_6;
                    break;
                case 8:
                    resId = R.drawable.ic_puzzle_choose_content_mask_no_bump_8;
                    break;
                case 12:
                    resId = R.drawable.ic_puzzle_choose_content_mask_12;
                    break;
                case 15:
                    resId = R.drawable.ic_puzzle_choose_content_mask_no_bump_15;
                    break;
                case 20:
                    resId = R.drawable.ic_puzzle_choose_content_mask_20;
                    break;
                case 24:
                    resId = R.drawable.ic_puzzle_choose_content_mask_no_bump_24;
                    break;
                case 30:
                    resId = R.drawable.ic_puzzle_choose_content_mask_30;
                    break;
                case 40:
                    resId = R.drawable.ic_puzzle_choose_content_mask_no_bump_40;
                    break;
                case 48:
                    resId = R.drawable.ic_puzzle_choose_content_mask_48;
                    break;
                case 54:
                    resId = R.drawable.ic_puzzle_choose_content_mask_no_bump_54;
                    break;
                case 72:
                    resId = R.drawable.ic_puzzle_choose_content_mask_72;
                    break;
                case 99:
                    resId = R.drawable.ic_puzzle_choose_content_mask_99;
                    break;
            }

            imageViewHolder.mask.setImageDrawable(resources.getDrawable(resId));
            imageViewHolder.mainLayout.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth / 2, -1));
            int padding = 32;
            imageViewHolder.mainLayout.setPadding(padding, padding, padding, padding);
        }
    }

    /**
     * Looks up the cell's views once per holder; the whole cell is the click target.
     */
    final class PuzzleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView thumb;
        public ImageView mask;
        public ImageView star;
        public View viewAlpha;
        public ImageView viewLock;
        public RelativeLayout mainLayout;

        public PuzzleViewHolder(View view) {
            super(view);
            thumb = (ImageView) view.findViewById(R.id.thumb_image);
            mask = (ImageView) view.findViewById(R.id.mask);
            star = (ImageView) view.findViewById(R.id.iv_star_well_done);
            viewAlpha = view.findViewById(R.id.view_mask);
            viewLock = (ImageView) view.findViewById(R.id.iv_premium_lock);
            mainLayout = (RelativeLayout) view.findViewById(R.id.ll_main);
            view.setOnClickListener(this);
        }

        /**
         * getAdapterPosition() returns RecyclerView.NO_POSITION (-1) when the item is no longer in
         * the adapter, and that value reaches the listener unchanged.
         */
        public void onClick(View view) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }

    public interface OnPuzzleItemClickListener {
        void onItemClick(View view, int index);
    }

    /**
     * Set by the caller; while it is null, taps do nothing.
     */
    public OnPuzzleItemClickListener itemClickListener;

    /**
     * notifyDataSetChanged rebinds every item, and with finished true no bind takes the locked
     * branch.
     */
    public void finish() {
        finished = true;
        notifyDataSetChanged();
    }

    /**
     * Holder for view type 4; its layout needs no view lookups.
     */
    final class NoItemViewHolder extends RecyclerView.ViewHolder {
        public NoItemViewHolder(View view) {
            super(view);
        }
    }
}
