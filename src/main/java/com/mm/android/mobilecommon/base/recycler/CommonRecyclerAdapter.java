package com.mm.android.mobilecommon.base.recycler;

import androidx.recyclerview.widget.RecyclerView;

import com.mm.android.mobilecommon.base.adapter.BaseRecyclerAdapter;

/** Recycler adapter over a list of items with one item layout (see BaseRecyclerAdapter). */
public class CommonRecyclerAdapter<T> extends BaseRecyclerAdapter<T> {
    /** Item click of a recycler list. */
    public interface ImageOptions extends BaseRecyclerAdapter.ImageOptions {
    }

    public CommonRecyclerAdapter(RecyclerView recyclerView, int layoutId) {
        super(recyclerView, layoutId);
    }
}
