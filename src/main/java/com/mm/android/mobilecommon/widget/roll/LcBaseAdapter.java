/*
 * RecyclerView adapter base that keeps a list of items, binds each item and its placeholder color
 * through an LcViewHolder, and forwards attach, detach and recycle events to the holder.
 * Subclasses create holders and supply the diff callback that setItems uses to dispatch granular
 * changes.
 */
package com.mm.android.mobilecommon.widget.roll;

import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class  LcBaseAdapter< DATA > extends RecyclerView.Adapter<LcViewHolder> {
    static final String TAG =  "LC_ui_" + "mobilecommon_" + LcBaseAdapter.class.getSimpleName();
    public List<DATA> items = new ArrayList<>();
     protected LcViewHolder.OnItemClickListener   listener;

    /**
     * 为指定的 item type 创建 ViewHolder
     * @param itemType  item 的类型
     */
    @Override
    public abstract  LcViewHolder  onCreateViewHolder(ViewGroup parent, int itemType);
    protected abstract  void onBeforeItemsChanged();
    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
    public DATA getItem(int position) {
        // Out-of-range positions yield null, which is then passed on to bindData.
        return (position >= 0 && position < items.size()) ? items.get(position) : null;
    }
    @Override
    public void onBindViewHolder(LcViewHolder holder, int position) {
        DATA obj = getItem(position) ;
        holder.bindData(position, obj);
        holder.setPlaceholderColor(position);
    }
    @Override
    public void onViewAttachedToWindow(LcViewHolder holder) {
        holder.onAttached();
    }

    @Override
    public void onViewDetachedFromWindow(LcViewHolder holder) {
        holder.onDetached();
    }

    @Override
    public void onViewRecycled(LcViewHolder holder) {
        holder.onRecycled();
    }

    public void setItems(List<DATA> newItems) {
       List<DATA> oldItems = items ;
       // The new list is stored before diffing so counts read during dispatch match it;
       // onBeforeItemsChanged runs after the swap and before any update reaches the view, and the
       // diff itself runs on the calling thread.
       items = newItems ;
       onBeforeItemsChanged();
       DiffUtil.DiffResult diffResult =  DiffUtil.calculateDiff(createDiffCallback(oldItems,items)) ;
       diffResult.dispatchUpdatesTo(this);
    }

    /**
     * 由继承者继承
     * */
    public abstract DiffUtil.Callback  createDiffCallback(List<DATA> oldItems, List<DATA> newItems) ;

    public void setOnItemClickListener(LcViewHolder.OnItemClickListener listener) {
        this.listener = listener;
    }
}
