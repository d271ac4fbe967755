/*
 * Supplies a ViewPager with one ImageView page per FruitItem. Each page's image is decoded only
 * when the pager asks for that position, and the page is removed again when the pager drops it.
 * The page view itself is the key object the pager keeps, which is why isViewFromObject compares
 * by identity. Taps on every page go to the single pageItemListener, which the caller sets after
 * construction and may leave null.
 */
package com.evteno.fruitsandvegetablesforkidsfree.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evteno.fruitsandvegetablesforkidsfree.model.FruitItem;
import com.evteno.fruitsandvegetablesforkidsfree.utils.BitmapUtils;

import java.util.ArrayList;

/**
 * The slideshow's pages: one per item, showing its picture. Tapping a page shows the slide
 * controls again.
 */
public class FruitPagerAdapter extends PagerAdapter {
    public interface PageItemListener {
        void showSlideControls();
    }

    public PageItemListener pageItemListener;
    private final Context context;
    private final ArrayList<FruitItem> items;
    private final int pictureSize;

    /**
     * @param widthDp the screen's width in dp; pictures are decoded at half of it
     */
    public FruitPagerAdapter(Context context, ArrayList<FruitItem> items, float widthDp) {
        this.context = context;
        this.items = items;
        // Converts dp to pixels and halves the result. For example, 360 dp at density 2.0 gives
        // 720 px, so every picture is requested at 360 x 360.
        this.pictureSize = (int) (widthDp * context.getResources().getDisplayMetrics().density / 2);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView page = new ImageView(context);
        page.setScaleType(ImageView.ScaleType.FIT_CENTER);
        page.setImageBitmap(BitmapUtils.decodeSampledResource(context.getResources(),
                items.get(position).imageRes, pictureSize, pictureSize));
        page.setOnClickListener(v -> {
            if (pageItemListener != null) pageItemListener.showSlideControls();
        });
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
