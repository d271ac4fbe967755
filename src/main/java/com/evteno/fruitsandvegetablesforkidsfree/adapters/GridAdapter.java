/*
 * Feeds a RecyclerView grid for a game in two halves: the first half of the list shows each item's
 * picture at the top of its cell, and the second half shows a clue at the bottom. The clue depends
 * on displayMode: the item's label, its thumbnail, or a silhouette of its picture. Cell height is
 * the grid width divided by the column count, and every bound cell slides in vertically. The
 * constructor sets the starting list, and setItems replaces it along with the level, which sets
 * the label size and the thumbnail decode size.
 */
package com.evteno.fruitsandvegetablesforkidsfree.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evteno.fruitsandvegetablesforkidsfree.R;
import com.evteno.fruitsandvegetablesforkidsfree.models.GameItem;
import com.evteno.fruitsandvegetablesforkidsfree.utils.BitmapUtils;

import java.util.ArrayList;
import java.util.Random;

public final class GridAdapter extends RecyclerView.Adapter
{
    ArrayList<GameItem> items;
    /**
     * Row count reported to RecyclerView. It is kept apart from items, so it changes only in the
     * constructor and in setItems.
     */
    int itemCount = 0;
    boolean isTablet = false;
    Context context;
    
    private final int firstIndex = 0;
    private final int step = 1;
    private int columns = 2;
    private int level = 1;
    int gridWidth = 1;
    private int displayMode = 0;
    /**
     * Requested decode size for bitmaps. setItems lowers both to 64 on tablets above level 3.
     */
    private int thumbWidth = 128, thumbHeight = 128;
    float aspectRatio = 1f;
    
    public GridAdapter(ArrayList<GameItem> items, Context context, int gridWidth, int columns, int displayMode, float aspectRatio, boolean isTablet) {
        this.items = items;
        this.context = context;
        // A null or empty list gives zero rows.
        this.itemCount = (items != null && items.size() > 0) ? items.size() : 0;
        this.gridWidth = gridWidth;
        this.aspectRatio = aspectRatio;
        this.columns = columns;
        this.displayMode = displayMode;
        this.isTablet = isTablet;
    }
    @Override public final int getItemCount()
    {
        return itemCount;
    }
    /**
     * Every position gets the same type: 1 while the list has entries, else 0, which
     * onCreateViewHolder maps to the empty layout.
     */
    @Override public final int getItemViewType(int position)
    {
        if (items != null && items.size() != 0)
        {
            return 1;
        }
        return 0;
    }
    
    @Override public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View v = null;
            
            if (viewType != 0)
            {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_connecting_game_top, parent, false);
                return new ItemViewHolder(v);
            }
            else
            {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_no_item, parent, false);
                return new EmptyViewHolder(v);
            }
        }
    
    @Override public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding happens only for a real, non-null item. The list is then non-empty and the view
        // type was 1, so the holder is an ItemViewHolder.
        if (items != null && items.size() > position) {
            GameItem item = items.get(position);
            if (item != null) {
                ItemViewHolder itemHolder = (ItemViewHolder) holder;
                // Integer division, used as the row height. With gridWidth 1000 and 2 columns each
                // row is 500 pixels high, so cells come out square when the grid fills its width.
                int width = gridWidth / columns;
                LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, width);
                itemHolder.rowLayout.setLayoutParams(rowParams);
                int yFactor = -1;
                
                // Positions below half the count show pictures. With 8 items, positions 0 to 3 are
                // pictures and 4 to 7 are clues.
                if (position < itemCount / 2)
                {
                    itemHolder.thumbImage.setVisibility(View.VISIBLE);
                    itemHolder.numberText.setVisibility(View.GONE);
                    itemHolder.thumbImage.setImageBitmap(BitmapUtils.decodeSampledResource(this.context.getResources(), item.image, this.thumbWidth, this.thumbHeight));
                    itemHolder.itemLayout.setGravity(Gravity.TOP);
                }
                else
                {
                    // A displayMode other than 0, 1 or 2 sets no visibility or content, so a
                    // recycled holder keeps what it showed before.
                    switch (displayMode)
                    {
                        case 1:
                            itemHolder.numberText.setVisibility(View.GONE);
                            itemHolder.thumbImage.setVisibility(View.VISIBLE);
                            itemHolder.thumbImage.setImageBitmap(BitmapUtils.decodeSampledResource(this.context.getResources(), item.thumbImage, this.thumbWidth, this.thumbHeight));
                            break;
                        case 0:
                            itemHolder.numberText.setVisibility(View.VISIBLE);
                            itemHolder.thumbImage.setVisibility(View.GONE);
                            itemHolder.numberText.setText(item.label);
                            
                            // Labels shrink at higher levels: extra is 0 up to level 2, 3 at level
                            // 3, and 6 from level 4. With gridWidth 900, aspectRatio 1.5 and level
                            // 3, s is 600 and the size is 600 / 12 = 50.
                            float extra = this.level > 2 ? (this.level > 3 ? 6f : 3f) : 0f;
                            float s = gridWidth / this.aspectRatio;
                            float textSize = s / (9f + extra);
                            
                            // The float overload treats the value as scaled pixels (sp).
                            itemHolder.numberText.setTextSize(textSize);
                            
                            break;
                        
                        case 2:
                            itemHolder.numberText.setVisibility(View.GONE);
                            itemHolder.thumbImage.setVisibility(View.VISIBLE);
                            Bitmap bitmap = BitmapUtils.decodeSampledResource(this.context.getResources(), item.image, this.thumbWidth, this.thumbHeight);
                            // Builds a silhouette. The canvas is filled with the color, then
                            // DST_IN keeps that fill only where the picture is opaque, scaled by
                            // the picture's alpha.
                            Bitmap b = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                            Canvas c = new Canvas(b);
                            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
                            p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                            c.drawColor(0x99000000);
                            c.drawBitmap(bitmap, 0f, 0f, p);
                            itemHolder.thumbImage.setImageBitmap(b);
                            break;
                    }
                    itemHolder.itemLayout.setGravity(Gravity.BOTTOM);
                }
                
                View layout = itemHolder.itemLayout;
                // Random duration from 500 to 999 ms, so cells do not all land together.
                int duration = new Random().nextInt(500) + 500;
                // Even positions start below their place, odd positions above it.
                yFactor = position % 2 == 0 ? 1 : -1;
                
                if (layout != null) {
                    int yVal = layout.getHeight() / 2;
                    // Before layout the height is 0, so the row height serves as the offset.
                    if (yVal <= 0) yVal = width;
                    TranslateAnimation mAnimation = new TranslateAnimation(0f, 0f, yFactor == -1 ? -yVal : yVal, 0f);
                    mAnimation.setDuration(duration);
                    mAnimation.setInterpolator(new android.support.v4.view.animation.FastOutSlowInInterpolator());
                    layout.startAnimation(mAnimation);
                }
            }
        }
    }
    public final void setItems(ArrayList<GameItem> items, int level) {
        this.items = items;
        // Unlike the constructor, a null list here gives one row. That row binds nothing and uses
        // the empty layout.
        itemCount = (this.items != null) ? this.items.size() : 1;
        this.level = level;
        // Tablets at levels above 3 decode thumbnails at 64 pixels instead of 128. The new sizes
        // take effect at the next bind, which notifyDataSetChanged triggers.
        this.thumbWidth = (isTablet && level > 3) ? 64 : 128;
        this.thumbHeight = (isTablet && level > 3) ? 64 : 128;
        notifyDataSetChanged();
    }
    final class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View view)
        {
            super(view);
        }
    }
    
    /**
     * Holds the cell layout's views, looked up once by id so that binding avoids repeated
     * searches.
     */
    final class ItemViewHolder extends RecyclerView.ViewHolder
    {
        public ImageView thumbImage;
        public TextView numberText;
        public LinearLayout itemLayout;
        public RelativeLayout rowLayout;
        
        public ItemViewHolder(View view)
        {
            super(view);
            
            rowLayout = (RelativeLayout) view.findViewById(R.id.rl_main_item_layout);
            thumbImage = (ImageView) view.findViewById(R.id.thumb_image);
            numberText = (TextView) view.findViewById(R.id.tv_number);
            itemLayout = (LinearLayout) view.findViewById(R.id.ll_game_item);
        }
    }
}
