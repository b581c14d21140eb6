package com.mm.android.mobilecommon.widget.swipe.interfaces;

/**
 * An adapter whose rows hold a SwipeLayout: names the layout's id in a row.
 */
public interface SwipeAdapterInterface {
    int getSwipeLayoutId(int position);
}
