/*
 * A linear layout manager paired with a PagerSnapHelper, so each fling settles on one item. Once
 * scrolling stops it reports the snapped item's position and whether that item is the last one.
 */
package com.mm.android.blelockmodule.view.widget;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/** A list that moves a whole page at a time; the listener hears which page it stopped on. */
public class ViewPagerLayoutManager extends LinearLayoutManager {
    public interface OnViewPagerListener {
        void onLayoutReady();

        void onPageSelected(int position, boolean isBottom);

        void onPageScrolling(boolean isEnd, int position);
    }

    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private OnViewPagerListener listener;

    public ViewPagerLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setOnViewPagerListener(OnViewPagerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // The snap helper needs the RecyclerView, so it is attached only here, when the manager is
        // attached to one.
        snapHelper.attachToRecyclerView(view);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        if (listener != null) {
            // Fires after every layout pass, not just the first.
            listener.onLayoutReady();
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        View page = snapHelper.findSnapView(this);
        // The snap view is looked up on every state change but reported only when the list is
        // idle; with 5 items, stopping on position 4 reports isBottom true.
        if (state == RecyclerView.SCROLL_STATE_IDLE && page != null && listener != null) {
            int position = getPosition(page);
            listener.onPageSelected(position, position == getItemCount() - 1);
        }
    }
}
