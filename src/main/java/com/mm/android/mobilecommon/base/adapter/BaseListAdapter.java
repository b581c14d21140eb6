package com.mm.android.mobilecommon.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mm.android.mobilecommon.common.ItemViewHolder;
import com.mm.android.mobilecommon.widget.swipe.SwipeLayout;
import com.mm.android.mobilecommon.widget.swipe.implments.SwipeItemMangerImpl;
import com.mm.android.mobilecommon.widget.swipe.interfaces.SwipeAdapterInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter whose rows may swipe open an operation area (delete and the like); the operation is
 * reported to the OnItemOperationListener.
 */
public class BaseListAdapter<T> extends ListAdapterBase<T> implements SwipeAdapterInterface {
    /** An operation on a row: its kind, its result and the row position. */
    public interface OnItemOperationListener {
        default void onItemOperation(int type, int result, int position) {
            onDeleteItem(type, result, position);
        }

        default void onDeleteItem(int type, int result, int position) {
            showDeleteConfirm(type, result, position);
        }

        default void showDeleteConfirm(int type, int result, int position) {
            onPeriodDeleted(type, result, position);
        }

        default void onPeriodDeleted(int type, int result, int position) {
        }
    }

    protected OnItemOperationListener listener;
    /** Rows whose swipe layout (getSwipeLayoutId) is open. */
    private final SwipeItemMangerImpl swipeManager = new SwipeItemMangerImpl(this);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // Only a row whose swipe layout is a SwipeLayout swipes; the action it uncovers (its first
        // child) is the row's delete.
        View swipe = view.findViewById(getSwipeLayoutId(position));
        if (isSwipeEnabled(position) && swipe instanceof SwipeLayout && ((SwipeLayout) swipe).getChildCount() > 1) {
            swipeManager.updateConvertView(view, position);
            ((SwipeLayout) swipe).getChildAt(0).setOnClickListener(v -> {
                if (!busy) {
                    notifyOperation(0, 0, position);
                }
            });
        }
        return view;
    }

    public boolean isItemOpened(int position) {
        return swipeManager.isOpen(position);
    }

    /** A row is swiped open: a tap then closes it rather than picking the row. */
    public boolean isSwiping() {
        for (int i = 0; i < getCount(); i++) {
            if (swipeManager.isOpen(i)) {
                return true;
            }
        }
        return false;
    }

    public void closeItem(int position) {
        swipeManager.closeItem(position);
    }

    public BaseListAdapter(int layoutId, List<T> data, Context context, OnItemOperationListener listener) {
        super(layoutId, data, context);
        this.listener = listener;
    }

    public BaseListAdapter(Context context, int layoutId) {
        this(layoutId, new ArrayList<T>(), context, null);
    }

    public void setOnItemOperationListener(OnItemOperationListener listener) {
        this.listener = listener;
    }

    /** Reports an operation on a row to the listener. */
    protected void notifyOperation(int type, int result, int position) {
        if (listener != null) {
            listener.onItemOperation(type, result, position);
        }
    }

    private boolean busy;

    /** An operation on a row is running: rows take no new operations. */
    public boolean isBusy() {
        return busy;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    public void removeItem(int position) {
        if (position >= 0 && position < dataList.size()) {
            dataList.remove(position);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        clearData();
    }

    /** Empty and not busy. */
    public void reset() {
        busy = false;
        clearData();
    }

    public boolean isSwipeEnabled(int position) {
        return false;
    }

    public int getSwipeLayoutId(int position) {
        return getSwipeLayoutResourceId(position);
    }

    public int getSwipeLayoutResourceId(int position) {
        return getSwipeViewId(position);
    }

    public int getSwipeViewId(int position) {
        return 0;
    }

    @Override
    public void bindView(ItemViewHolder holder, T item, int position, ViewGroup parent) {
    }
}
