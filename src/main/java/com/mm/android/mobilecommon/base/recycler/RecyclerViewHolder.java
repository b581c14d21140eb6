package com.mm.android.mobilecommon.base.recycler;

import android.view.View;
import android.view.ViewGroup;

/** Recycler holder caching its child views; item clicks go to the given listener. */
public class RecyclerViewHolder extends com.mm.android.mobilecommon.base.adapter.RecyclerViewHolder {
    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }

    public RecyclerViewHolder(ViewGroup parent, View itemView, com.mm.android.mobilecommon.base.adapter.BaseRecyclerAdapter.ImageOptions listener) {
        super(parent, itemView, listener);
    }
}
