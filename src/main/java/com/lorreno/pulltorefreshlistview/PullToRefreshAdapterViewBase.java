/*
 * Supplies the readiness checks of PullToRefreshBase for an AbsListView, always pulled vertically.
 * A list with no adapter, or with an empty one, skips the position checks and returns
 * scrollEmptyView for both ends. Otherwise the first or last adapter position must be on screen,
 * and its child must sit within the list's padding.
 */
package com.lorreno.pulltorefreshlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Pull-to-refresh around a list or grid: ready to pull at the start when the first item is fully
 * shown, at the end when the last one is.
 */
public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T> {
    private boolean scrollEmptyView = true;

    public PullToRefreshAdapterViewBase(Context context) {
        super(context);
    }

    public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * AbsListView extends AdapterView<ListAdapter>, so this cast holds for every T.
     */
    public void setAdapter(ListAdapter adapter) {
        ((AdapterView<ListAdapter>) mRefreshableView).setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mRefreshableView.setOnItemClickListener(listener);
    }

    /** Whether an empty list can still be pulled. */
    public void setScrollEmptyView(boolean scrollEmptyView) {
        this.scrollEmptyView = scrollEmptyView;
    }

    private boolean isEmpty() {
        return mRefreshableView.getAdapter() == null || mRefreshableView.getAdapter().isEmpty();
    }

    @Override
    protected boolean isReadyForPullStart() {
        if (isEmpty()) {
            return scrollEmptyView;
        }
        if (mRefreshableView.getFirstVisiblePosition() > 0) {
            return false;
        }
        View first = mRefreshableView.getChildAt(0);
        // If there is no child to measure, the start counts as ready.
        return first == null || first.getTop() >= mRefreshableView.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        if (isEmpty()) {
            return scrollEmptyView;
        }
        // Example: with 20 items last is 19, so a getLastVisiblePosition of 17 means the end is
        // not ready.
        int last = mRefreshableView.getAdapter().getCount() - 1;
        if (mRefreshableView.getLastVisiblePosition() < last) {
            return false;
        }
        // Once the check above has passed, the last child is the last item; it must end at or
        // above the height minus the bottom padding.
        View lastView = mRefreshableView.getChildAt(mRefreshableView.getChildCount() - 1);
        return lastView == null || lastView.getBottom() <= mRefreshableView.getHeight() - mRefreshableView.getPaddingBottom();
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }
}
