/*
 * `RecyclerView` adapter that shows device-type cards. The type field of each item picks between
 * the card and simple item views. Click handling comes from the base adapter's `listener`, which
 * is passed to every new holder. Data updates go through a `DiffUtil` callback that matches items
 * by position and treats them all as changed.
 */
package com.mm.android.deviceaddmodule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import com.mm.android.deviceaddmodule.entity.DeviceTypeCardInfo;
import com.mm.android.deviceaddmodule.views.item.DeviceTypeCardItem;
import com.mm.android.deviceaddmodule.views.item.DeviceTypeSimpleItem;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.widget.roll.LcBaseAdapter;
import com.mm.android.mobilecommon.widget.roll.LcViewHolder;

import java.util.List;

public class DeviceTypeAdapter extends LcBaseAdapter<DeviceTypeCardInfo> {
    /**
     * Context passed to every item view.
     */
    Context context;
    /**
     * Cached from the first parent, so it is created once per adapter.
     */
    LayoutInflater inflater;
    final static String TAG = "LC_ui_DeviceAddModule_" + DeviceTypeAdapter.class.getSimpleName();

    public DeviceTypeAdapter(Context context){
        this.context = context;
    }
    private LcViewHolder createItemView(@NonNull ViewGroup parent, LayoutInflater inflater, int viewType) {
        // view type 1 uses the card layout, every other type the simple one
        switch (viewType) {
            case 1:
                return DeviceTypeCardItem.create(parent, inflater, viewType,context);
            default:
                return DeviceTypeSimpleItem.create(parent, inflater, viewType,context);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null item yields type 0, so `createItemView` gives it the simple layout.
        DeviceTypeCardInfo item = getItem(position);
        if(item == null){
            return 0;
        }
        return item.getType();
    }

    @Override
    public DiffUtil.Callback createDiffCallback(List oldList, List newList) {
        return new DeviceTypeDiffCallback(oldList, newList);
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
        LogUtils.info(TAG,"onCreateViewHolder,parent == "+parent+" ,viewType == "+viewType);
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        LcViewHolder holder = createItemView(parent, inflater, viewType);
        // Every holder gets the base class's listener, so item clicks reach the same handler.
        holder.setListener(listener);
        return holder;
    }

    private static class DeviceTypeDiffCallback extends DiffUtil.Callback {

        /**
         * Either list may be null and then counts as empty.
         */
        private List<DeviceTypeCardInfo> oldList;
        private List<DeviceTypeCardInfo> newList;

        public DeviceTypeDiffCallback(List<DeviceTypeCardInfo> oldList, List<DeviceTypeCardInfo> newList) {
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
            // Identity is by position only. For example, with old size 3 and new size 5, positions
            // 0 to 2 count as the same items and 3 to 4 as inserted.
            return (oldItemPosition == newItemPosition);
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            // Contents are never equal, so every position present in both lists is reported
            // changed and rebound on each update.
            return false;
        }
    }
}
