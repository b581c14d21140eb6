/*
 * Feeds a RecyclerView from a list of items using one row layout. onCreateViewHolder inflates
 * layoutId and wraps it in a RecyclerViewHolder whose click goes to a forwarder. The forwarder
 * reads holderOptions at click time, so a listener set after rows exist still gets their clicks.
 * onBindViewHolder passes each item down the chain bindData, bindItem, convert, bindViewHolder,
 * and a subclass overrides any one link.
 */
package com.mm.android.mobilecommon.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Recycler adapter over a list of items with one item layout. A subclass fills a row in bindData
 * (or bindItem / convert / bindViewHolder); clicks go to the ImageOptions listener set with setOnItemClickListener.
 */
public class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** Item click of a recycler list: the list, the row view and its position. */
    public interface ImageOptions {
        void onItemClick(ViewGroup parent, View view, int position);
    }

    protected Context context;
    protected RecyclerView recyclerView;
    protected int layoutId;
    protected List<T> dataList = new ArrayList<>();
    protected ImageOptions holderOptions;

    /**
     * The context is taken from the RecyclerView, and that list is reported as the parent of
     * clicks.
     */
    public BaseRecyclerAdapter(RecyclerView recyclerView, int layoutId) {
        this.recyclerView = recyclerView;
        this.context = recyclerView.getContext();
        this.layoutId = layoutId;
    }

    /**
     * layoutId stays 0 here. onCreateViewHolder inflates whatever layoutId holds when rows are
     * created.
     */
    public BaseRecyclerAdapter(RecyclerView recyclerView) {
        this(recyclerView, 0);
    }

    /**
     * recyclerView stays null with this constructor, so clicks report the parent given to
     * onCreateViewHolder.
     */
    public BaseRecyclerAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    public List<T> getData() {
        return dataList;
    }

    public void setData(List<T> data) {
        // Null becomes an empty list. A non-null list is kept, not copied.
        dataList = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    /**
     * Appends to the list held now; a null argument changes nothing. A full notify rebinds every
     * row.
     */
    public void addData(List<T> data) {
        if (data != null) {
            dataList.addAll(data);
            notifyDataSetChanged();
        }
    }

    public T getItem(int position) {
        // Out of range gives null instead of throwing: position 5 with 3 items returns null.
        return position >= 0 && position < dataList.size() ? dataList.get(position) : null;
    }

    public void setOnItemClickListener(ImageOptions listener) {
        holderOptions = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent's context is used when none was given. attachToRoot is false because
        // RecyclerView adds the row itself.
        View view = LayoutInflater.from(context != null ? context : parent.getContext()).inflate(layoutId, parent, false);
        return new RecyclerViewHolder(recyclerView != null ? recyclerView : parent, view, new ImageOptions() {
            @Override
            public void onItemClick(ViewGroup list, View row, int pos) {
                if (holderOptions != null) {
                    holderOptions.onItemClick(list, row, pos);
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder always builds a RecyclerViewHolder. A subclass
        // replacing it must keep that type.
        bindData((RecyclerViewHolder) holder, getItem(position), position);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void bindData(RecyclerViewHolder holder, T item, int position) {
        bindItem(holder, item, position);
    }

    public void bindItem(RecyclerViewHolder holder, T item, int position) {
        convert(holder, item, position);
    }

    public void convert(RecyclerViewHolder holder, T item, int position) {
        bindViewHolder(holder, item, position);
    }

    public void bindViewHolder(RecyclerViewHolder holder, T item, int position) {
    }
}
