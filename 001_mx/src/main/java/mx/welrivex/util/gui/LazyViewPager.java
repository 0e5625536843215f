/*
 * A ViewPager that delays attaching its adapter until the view is attached to a window. Callers
 * hand the adapter to storeAdapter, and onAttachedToWindow passes it to the real setAdapter.
 */
package mx.welrivex.util.gui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class LazyViewPager extends ViewPager {



    public LazyViewPager(Context context) {
        super(context);
    }

    public LazyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // Ignored: the adapter is kept with storeAdapter and set once attached to the window
    }

    PagerAdapter mPagerAdapter;
    public void storeAdapter(PagerAdapter adapter) {
        mPagerAdapter = adapter;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // With nothing stored, the pager stays without an adapter. Each later attach sets the
        // stored adapter again.
        if(mPagerAdapter!=null) {
            super.setAdapter(mPagerAdapter);
        }
    }

}
