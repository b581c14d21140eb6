/*
 * Holds one recycler row, finds its child views by id once and keeps them, and, when given a
 * listener, reports a tap on the row with its current adapter position.
 */
package com.mm.android.mobilecommon.base.adapter;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/** Recycler holder that caches the child views looked up by id and reports item clicks. */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }

    public RecyclerViewHolder(final ViewGroup parent, View itemView, final BaseRecyclerAdapter.ImageOptions listener) {
        super(itemView);
        // Without a listener, the row gets no click handler.
        if (listener != null) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so a moved row reports where it is now.
                    // NO_POSITION comes back when the row is removed or its layout is pending, and
                    // that click is dropped.
                    int pos = getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        listener.onItemClick(parent, v, pos);
                    }
                }
            });
        }
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        // The first lookup of an id searches the row and stores the result. An id not found stores
        // null, so it is searched again on the next call.
        View v = views.get(id);
        if (v == null) {
            v = itemView.findViewById(id);
            views.put(id, v);
        }
        // The cast is unchecked. A wrong view type fails with ClassCastException at the caller's
        // assignment.
        return (V) v;
    }

    public <V extends View> V findViewById(int id) {
        return getView(id);
    }

    public <V extends View> V findView(int id) {
        return getView(id);
    }

    public View getItemView() {
        return itemView;
    }

    public View getConvertView() {
        return itemView;
    }
}
