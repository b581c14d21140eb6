package com.mm.android.inteligentscene.common;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the scene lists whose rows can be swiped: each row names the view that slides
 * (getSwipeLayoutId).
 */
public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /** Id of the sliding part of the row at position. */
    public abstract int getSwipeLayoutId(int position);
}
