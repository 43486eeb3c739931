/*
 * Locks swiping by refusing touch events in both onInterceptTouchEvent and onTouchEvent while
 * swipeable is false, so child views still get their touches and only page dragging stops.
 */
package com.lanbevo.fsis.firstaidinformationsystem.application;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be turned off; setCurrentItem still moves it.
 */
public class LockableViewPager extends ViewPager {

    /**
     * Starts true, so the pager swipes like a plain ViewPager until setSwipeable(false) is called.
     */
    private boolean swipeable = true;

    public LockableViewPager(Context context) {
        super(context);
    }

    public LockableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeable(boolean swipeable) {
        this.swipeable = swipeable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return swipeable && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return swipeable && super.onInterceptTouchEvent(ev);
    }
}
