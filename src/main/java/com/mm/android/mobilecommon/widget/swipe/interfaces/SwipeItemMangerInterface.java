package com.mm.android.mobilecommon.widget.swipe.interfaces;

/**
 * Opens and closes the swipe rows of a list by position.
 */
public interface SwipeItemMangerInterface {
    void closeItem(int position);
}
