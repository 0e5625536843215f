/*
 * ViewPager whose user swiping can be switched off: lock() makes both touch handlers return false,
 * and unlock() restores normal paging. It starts unlocked.
 */
package com.solvivik.sdk.openkeyboard.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NonSwipeableViewPager extends ViewPager {

    private boolean lock;

    public NonSwipeableViewPager(Context context) {
        super(context);
    }

    public NonSwipeableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return !lock && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false while locked also leaves touches to the child pages instead of claiming
        // them for a drag.
        return !lock && super.onInterceptTouchEvent(event);
    }

    public void lock() {
        lock = true;
    }

    public void unlock() {
        lock = false;
    }
}
