package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;

import java.lang.reflect.Field;

/**
 * Hack to set duration of view pager scrolling
 */
public class ViewPagerCustomDuration extends ViewPager {
    private com.evteno.fruitsandvegetablesforkidsfree.views.DurationScroller mScroller = null;

    /**
     * Override the Scroller instance with our own class so we can change the
     * duration
     */
    private void postInitViewPager() {
        // Reflection swaps the private scroller of ViewPager for a DurationScroller. Any exception
        // is swallowed and mScroller stays null, so the pager keeps its default scroll timing.
        try {
            Class<?> viewpager = ViewPager.class;
            Field scroller = viewpager.getDeclaredField("mScroller");
            
            if (scroller != null) {
                scroller.setAccessible(true);
                mScroller = new com.evteno.fruitsandvegetablesforkidsfree.views.DurationScroller(getContext());
                scroller.set(this, mScroller);
            }
        } catch (Exception e) {
            // Ignore

        }
    }

    public ViewPagerCustomDuration(Context context) {
        super(context);
        // Runs after super(...), so the pager is fully built before its scroller field is
        // replaced.
        postInitViewPager();
    }
    
    public ViewPagerCustomDuration(Context context, AttributeSet attrs) {
        super(context, attrs);
        postInitViewPager();
    }
    
    /**
     * Set the factor by which the duration will change
     */

    public void setScrollDurationFactor(double scrollFactor) {
        // mScroller is null when the reflection failed, and then the factor is ignored.
        if (mScroller != null)
            mScroller.durationFactor = scrollFactor;
    }
    
    @Override
    void smoothScrollTo(int x, int y, int velocity) {
        // The caller's velocity is dropped and 1 is passed instead, so fling speed does not change
        // scroll timing.
        super.smoothScrollTo(x, y, 1);
    }
}
