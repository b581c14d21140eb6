/*
 * Gives the base pull-to-refresh view a plain RecyclerView, a vertical direction and two readiness
 * checks based on the list's first and last attached children.
 */
package com.mm.android.mobilecommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorreno.pulltorefreshlistview.Orientation;
import com.lorreno.pulltorefreshlistview.PullToRefreshBase;

/**
 * Vertical pull-to-refresh around a RecyclerView: a pull starts at the top of the list or at its
 * end.
 */
public class PullToRefreshRecyclerView extends PullToRefreshBase<RecyclerView> {

    public PullToRefreshRecyclerView(Context context) {
        super(context);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        return new RecyclerView(context);
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected boolean isReadyForPullStart() {
        RecyclerView list = getRefreshableView();
        View first = list.getChildAt(0);
        // Ready at the start when the list has no children, or when its first child is adapter
        // item 0 and its top is not scrolled above the list.
        return first == null || list.getChildAdapterPosition(first) == 0 && first.getTop() >= 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        RecyclerView list = getRefreshableView();
        View last = list.getChildAt(list.getChildCount() - 1);
        // Ready at the end when there are no children, or when the last child is the adapter's
        // final item and its bottom lies within the list's height.
        return last == null || list.getChildAdapterPosition(last) == list.getAdapter().getItemCount() - 1
                && last.getBottom() <= list.getHeight();
    }
}
