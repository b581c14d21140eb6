/*
 * A PullToRefreshBase2 whose refreshable view is a vertical RecyclerView. The base class asks
 * isReadyForPullStart and isReadyForPullEnd whether a pull may begin. These answer from the
 * adapter and from the first or last attached child, and a missing or empty adapter counts as both
 * top and bottom. canScrollTop and canScrollBottom only return flags that the host sets, and both
 * are false until set.
 */
package com.mm.android.devicehomemodule.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorreno.pulltorefreshlistview.Orientation;
import com.lorreno.pulltorefreshlistview.PullToRefreshBase2;

public class PullToRefreshRecyclerView2 extends PullToRefreshBase2<RecyclerView> {
    private boolean canScrollTop;
    private boolean canScrollBottom;

    public PullToRefreshRecyclerView2(Context context) {
        super(context);
    }

    public PullToRefreshRecyclerView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        return new RecyclerView(context);
    }

    /**
     * True when the first attached child is adapter position 0 and its top value is not less than
     * the RecyclerView's own top value; any other first position gives false.
     */
    public boolean isAtTop() {
        if (getRefreshableView().getAdapter() == null || getRefreshableView().getAdapter().getItemCount() == 0) {
            return true;
        } else if (getFristVisiblePosition() == 0) {
            View topChildView = mRefreshableView.getChildAt(0);
            return topChildView.getTop() >= mRefreshableView.getTop();
        }
        return false;
    }

    /**
     * Mirror of isAtTop: true when the last attached child holds the final adapter position (9 for
     * 10 items) and its bottom value is not greater than the RecyclerView's bottom value.
     */
    public boolean isAtBottom() {
        final RecyclerView.Adapter adapter = getRefreshableView().getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) {
            return true;
        } else if (getLastVisiblePosition() == adapter.getItemCount() - 1) {
            final View childAt = mRefreshableView.getChildAt(mRefreshableView.getChildCount() - 1);
            return childAt.getBottom() <= mRefreshableView.getBottom();
        }
        return false;
    }

    @Override
    protected boolean canScrollBottom() {
        return canScrollBottom;
    }

    @Override
    protected boolean canScrollTop() {
        return canScrollTop;
    }

    /**
     * Positions come from the first and last attached children rather than from a layout manager;
     * -1 when no child is attached.
     */
    public int getFristVisiblePosition() {
        View view = mRefreshableView.getChildAt(0);
        if (view != null) {
            return mRefreshableView.getChildPosition(view);
        }
        return -1;
    }

    public int getLastVisiblePosition() {
        final View childAt = mRefreshableView.getChildAt(mRefreshableView.getChildCount() - 1);
        if (childAt != null) {
            return mRefreshableView.getChildPosition(childAt);
        }
        return -1;
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return isAtBottom();
    }

    @Override
    protected boolean isReadyForPullStart() {
        return isAtTop();
    }

    /**
     * Feeds canScrollBottom; stays false until the host calls this.
     */
    public void setCanScrollBottom(boolean canScrollBottom) {
        this.canScrollBottom = canScrollBottom;
    }

    public void setCanScrollTop(boolean canScrollTop) {
        this.canScrollTop = canScrollTop;
    }
}
