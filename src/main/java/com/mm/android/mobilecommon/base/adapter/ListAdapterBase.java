/*
 * Backs an adapter-based list widget with one list of items and one row layout. getView gets an
 * ItemViewHolder for layoutId and the recycled view, then passes the item down convert, bindItem,
 * bindView, and any link can be overridden. Each data change calls notifyDataSetChanged so the
 * widget redraws.
 */
package com.mm.android.mobilecommon.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mm.android.mobilecommon.common.ItemViewHolder;

import java.util.ArrayList;
import java.util.List;

/** List adapter over items with one row layout; a subclass fills a row in convert (or bindItem / bindView). */
public class ListAdapterBase<T> extends BaseAdapter {
    protected Context context;
    protected int layoutId;
    protected List<T> dataList;

    public ListAdapterBase(int layoutId, List<T> data, Context context) {
        this.layoutId = layoutId;
        // A null list becomes an empty one, so getCount never meets null.
        this.dataList = data == null ? new ArrayList<T>() : data;
        this.context = context;
    }

    public List<T> getData() {
        return dataList;
    }

    public void setData(List<T> data) {
        // The given list is kept, not copied, unlike in updateData.
        dataList = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public void replaceData(List<T> data) {
        setData(data);
    }

    /** Shows a copy of the list in place of the rows shown so far. */
    public void updateData(List<T> data) {
        setData(data == null ? null : new ArrayList<T>(data));
    }

    public void addData(List<T> data) {
        if (data != null) {
            // Appends to the held list. If that list came from the caller through setData, the
            // caller's list grows too.
            dataList.addAll(data);
            notifyDataSetChanged();
        }
    }

    public void clearData() {
        // Empties the held list in place, so a list passed to setData is emptied for its owner as
        // well.
        dataList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public T getItem(int position) {
        // Out of range gives null: with 2 items, position 2 or -1 returns null, and convert then
        // gets a null item.
        return position >= 0 && position < dataList.size() ? dataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when items are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder = ItemViewHolder.create(layoutId, convertView, context, parent);
        convert(holder, getItem(position), position, parent);
        return holder.getConvertView();
    }

    public void convert(ItemViewHolder holder, T item, int position, ViewGroup parent) {
        bindItem(holder, item, position, parent);
    }

    public void bindItem(ItemViewHolder holder, T item, int position, ViewGroup parent) {
        bindView(holder, item, position, parent);
    }

    public void bindView(ItemViewHolder holder, T item, int position, ViewGroup parent) {
    }
}
