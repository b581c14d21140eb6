/*
 * `RecyclerView` adapter for a list of plain strings, each drawn by a `StringItem` view. Every row
 * reports view type 2, so a single holder kind is created. Clicks reach the base adapter's
 * `listener`, which is attached to each new holder. Updates use a `DiffUtil` callback that matches
 * items by position and treats them all as changed.
 */
package com.mm.android.deviceaddmodule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import com.mm.android.deviceaddmodule.views.item.StringItem;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.widget.roll.LcBaseAdapter;
import com.mm.android.mobilecommon.widget.roll.LcViewHolder;

import java.util.List;

public class StringAdapter extends LcBaseAdapter<String> {
    Context context;
    /**
     * Cached from the first parent and reused for all later holders.
     */
    LayoutInflater inflater;
    final static String TAG = "LC_ui_DeviceAddModule_" + StringAdapter.class.getSimpleName();


    public StringAdapter(Context context){
        this.context = context;
    }

    private LcViewHolder createItemView(@NonNull ViewGroup parent, LayoutInflater inflater, int viewType) {
        // Only the default branch exists, so every view type builds a `StringItem`.
        switch (viewType) {
            default:
                return StringItem.create(parent, inflater, viewType,context);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The same type for every position, so any recycled holder can show any row.
        return 2;
    }

    @Override
    public DiffUtil.Callback createDiffCallback(List oldList, List newList) {
        return new StringDiffCallback(oldList, newList);
    }

    @Override
    protected void onBeforeItemsChanged() {
    }

    @Override
    public void onBindViewHolder(@NonNull LcViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        LogUtils.info(TAG,"onBindViewHolder ,position == "+position);
    }

    @NonNull
    @Override
    public LcViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        LcViewHolder holder = createItemView(parent, inflater, viewType);
        // Every holder shares the base class's click listener.
        holder.setListener(listener);
        return holder;
    }

    private static class StringDiffCallback extends DiffUtil.Callback {

        /**
         * A null list counts as size 0.
         */
        private List<String> oldList;
        private List<String> newList;

        public StringDiffCallback(List<String> oldList, List<String> newList) {
            this.oldList = oldList;
            this.newList = newList;
        }

        /**
         * 获取更新之前的数据size
         */
        @Override
        public int getOldListSize() {
            return oldList != null ? oldList.size() : 0;
        }

        /**
         * 获取更新的数据size
         */
        @Override
        public int getNewListSize() {
            return newList != null ? newList.size() : 0;
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            // Items match by index only. For example, going from 4 strings to 2 keeps positions 0
            // and 1 as the same items and reports 2 and 3 as removed.
            return (oldItemPosition == newItemPosition);
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            // Always false, so each position present in both lists is rebound even when its text
            // did not change.
            return false;
        }
    }
}
