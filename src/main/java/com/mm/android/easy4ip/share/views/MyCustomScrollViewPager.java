package com.mm.android.easy4ip.share.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of the main screen's tabs: pages change only through the tab bar, never by swiping,
 * unless setCanScroll(true) allows swiping (the scene page's tabs).
 */
public class MyCustomScrollViewPager extends ViewPager {
    private boolean canScroll = false;

    public MyCustomScrollViewPager(Context context) {
        super(context);
    }

    public MyCustomScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return canScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canScroll && super.onTouchEvent(ev);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, false);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }
}
