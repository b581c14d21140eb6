/*
 * Grid layout manager whose vertical scrolling can be switched off at runtime; MeTabFragment uses
 * it for both of its function grids.
 */
package com.mm.android.mine;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * GridLayoutManager whose canScrollVertically() result is forced to false whenever canScroll is false.
 */
public class NoScrollGridLayoutManager extends GridLayoutManager {
    /**
     * Defaults to true, so the manager behaves like a plain GridLayoutManager until
     * setScrollEnabled(false) is called.
     */
    private boolean canScroll = true;

    public void setScrollEnabled(boolean flag) {
        this.canScroll = flag;
    }

    public NoScrollGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public NoScrollGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public boolean canScrollVertically() {
        // When scrolling is enabled, this still defers to the parent, which answers true only for
        // a vertical grid.
        return canScroll && super.canScrollVertically();
    }
}
