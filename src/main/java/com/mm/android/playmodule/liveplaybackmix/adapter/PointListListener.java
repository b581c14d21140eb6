/*
 * Backs a RecyclerView list of favourite points: setData copies the given list into the adapter's
 * own store and redraws, and each row is a plain padded TextView showing one point's name, bound
 * by position. Passing null to setData empties the list.
 */
package com.mm.android.playmodule.liveplaybackmix.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mm.android.playmodule.liveplaybackmix.entity.FavAdapterItemBean;

import java.util.ArrayList;
import java.util.List;

/** The saved collection points of a window, one row with its name each. */
public class PointListListener extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The adapter keeps its own copy, so later changes to the caller's list do not show until
     * setData is called again.
     */
    private final List<FavAdapterItemBean> points = new ArrayList<>();

    public void setData(List<FavAdapterItemBean> list) {
        points.clear();
        if (list != null) {
            points.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView name = new TextView(parent.getContext());
        name.setPadding(24, 16, 24, 16);
        return new RecyclerView.ViewHolder(name) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(points.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return points.size();
    }
}
