/*
 * Base list adapter that creates or reuses rows through ItemViewHolder, registers each row with a
 * SwipeItemMangerImpl and leaves row content to the subclass's bindView. Swipe open and close
 * callbacks track one open position. Clicking a row's front child forwards to an optional
 * listener, then closes that row. The adapter holds the caller's list by reference, so changes
 * made through it are visible to the caller.
 */
package com.mm.android.playmodule.downloadmanager.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mm.android.mobilecommon.common.ItemViewHolder;
import com.mm.android.mobilecommon.widget.swipe.SwipeLayout;
import com.mm.android.mobilecommon.widget.swipe.implments.SwipeItemMangerImpl;
import com.mm.android.mobilecommon.widget.swipe.interfaces.SwipeAdapterInterface;
import com.mm.android.mobilecommon.widget.swipe.interfaces.SwipeItemMangerInterface;

import java.util.List;

abstract class SwipeListAdapter<T> extends BaseAdapter
        implements SwipeAdapterInterface, SwipeItemMangerInterface, SwipeItemMangerImpl.OnSwipeStateListener {

    private final List<T> items;
    private final SwipeItemMangerImpl swipeManager = new SwipeItemMangerImpl(this);
    private final int layoutResId;
    /**
     * -1 means no row is recorded as open.
     */
    private int openPosition = -1;

    private SwipeLayout openSwipeLayout;
    private OnItemChildClickListener listener;
    private int count;

    final Context context;

    private SwipeListAdapter(int layoutResId, List<T> items, Context context) {
        this.items = items;
        this.layoutResId = layoutResId;
        this.context = context;
        this.notifyDataSetChanged();
    }

    private void addItems(List<T> items) {
        this.items.addAll(items);
    }

    @Override
    public void onClose(int position, SwipeLayout swipeLayout) {
        // Only clears when the closing row is the one recorded, so closing another row keeps the
        // current record.
        if (openPosition == position)
            openPosition = -1;
    }

    @Override
    public void onOpen(int position, SwipeLayout swipeLayout) {
        openPosition = position;
        openSwipeLayout = swipeLayout;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        // A null list gives null; a position out of range throws from List.get.
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable when items are removed.
        return position;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        // New views are initialized with the swipe manager; recycled views are rebound to their
        // new position instead.
        if (convertView == null) {
            holder = ItemViewHolder.create(layoutResId, null, context, parent);
            swipeManager.initialize(holder.getItemView(), position);
        } else {
            holder = ItemViewHolder.create(layoutResId, convertView, context, parent);
            swipeManager.updateConvertView(holder.getItemView(), position);
        }

        final SwipeLayout swipeLayout = holder.getItemView().findViewById(getSwipeLayoutId(position));
        if (swipeLayout != null) {
            final boolean isOriginalSwipe = isSwipeEnabled(position);
            swipeLayout.setSwipeEnabled(isSwipeEnabled(position));
            // A recycled row that is still open but no longer swipeable is closed, so it cannot
            // stay stuck open.
            if (!isOriginalSwipe && swipeManager.isOpen(position))
                swipeManager.closeItem(position);

            // The first child is the row's front surface. A click reports its view id, child
            // position 0 and the row position, then always closes the row.
            View child = swipeLayout.getChildAt(0);
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemChildClick(v.getId(), 0, position);
                    }
                    swipeLayout.close();
                    closeItem(position);
                    openPosition = -1;
                }
            });
        }

        // Subclass binding runs after the swipe setup, on every getView call.
        bindView(holder, getItem(position), position, parent);
        return holder.getItemView();
    }

    public void clearItems() {
        items.clear();
        count = 0;
    }

    public void closeItem(int position) {
        swipeManager.closeItem(position);
    }

    protected abstract void bindView(ItemViewHolder holder, T item, int position, ViewGroup parent);

    protected abstract boolean isSwipeEnabled(int position);

    public List<T> getItems() {
        return items;
    }

    /**
     * Passing the held list does nothing. Any other list empties the held list and copies the new
     * items into it, so the adapter keeps its first list object. No change notification is sent.
     */
    public void setItems(List<T> items) {
        if (items != this.items) {
            clearItems();
            addItems(items);
        }
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(int childId, int childPosition, int position);
    }

    /**
     * Delegates to the private constructor, then stores the optional child-click listener.
     */
    SwipeListAdapter(int layoutResId, List<T> items, Context context, OnItemChildClickListener listener) {
        this(layoutResId, items, context);
        this.listener = listener;
    }
}
