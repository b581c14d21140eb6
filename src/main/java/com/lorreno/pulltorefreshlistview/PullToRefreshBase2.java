/*
 * Adds a second refresh listener that tells a pull from the start apart from a pull from the end,
 * and lets a subclass forbid either end through canScrollTop and canScrollBottom. The readiness
 * overrides join that veto with the subclass's own isReadyForPullStart or isReadyForPullEnd check.
 * callRefreshListener sends a finished pull to listener2 when one is set, and otherwise to the
 * base class's own handling.
 */
package com.lorreno.pulltorefreshlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Pull-to-refresh whose subclass also says whether each end may be pulled at all
 * (canScrollTop / canScrollBottom).
 */
public abstract class PullToRefreshBase2<T extends View> extends PullToRefreshBase<T> {

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase2<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase2<V> refreshView);
    }

    /**
     * Null until setOnRefreshListener is called, and while it is null every refresh goes to
     * super.callRefreshListener.
     */
    private OnRefreshListener2<T> listener2;

    public PullToRefreshBase2(Context context) {
        super(context);
    }

    public PullToRefreshBase2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected abstract boolean canScrollTop();

    protected abstract boolean canScrollBottom();

    /**
     * Passing null hands refreshes back to the base class's handling.
     */
    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        listener2 = listener;
    }

    @Override
    protected void callRefreshListener(boolean fromStart) {
        // When a listener2 is set, super.callRefreshListener is skipped, so only the two-way
        // listener hears of the refresh.
        if (listener2 != null) {
            if (fromStart) {
                listener2.onPullDownToRefresh(this);
            } else {
                listener2.onPullUpToRefresh(this);
            }
        } else {
            super.callRefreshListener(fromStart);
        }
    }

    /** Pull from the top needs canScrollTop as well as the subclass's own readiness. */
    @Override
    boolean readyForPullStart() {
        return canScrollTop() && isReadyForPullStart();
    }

    /**
     * Both checks must pass, so a subclass whose canScrollBottom returns false blocks the pull-up
     * even when its view sits at the end.
     */
    @Override
    boolean readyForPullEnd() {
        return canScrollBottom() && isReadyForPullEnd();
    }
}
