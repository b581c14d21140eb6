/*
 * Holds what a layout builder collected. The constructor takes the builder's layout manager and
 * adapter, so a subclass's builder must set both before the layout is made; the context and span
 * count stay on the builder.
 */
package com.mm.android.mobilecommon.widget.roll;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A layout for an LcRecyclerView, made by a builder: the layout manager and the adapter it
 * arranges.
 */
public abstract class LcBaseLayoutManager<T extends RecyclerView.LayoutManager> {
    protected T layoutManager;
    protected LcBaseAdapter adapter;

    @SuppressWarnings("unchecked")
    public LcBaseLayoutManager(LcBaseLayoutBuilder builder) {
        // Cast to T without a check, so a builder holding another manager type fails with
        // ClassCastException only where a subclass uses the field as its concrete type.
        this.layoutManager = (T) builder.layoutManager;
        this.adapter = builder.adapter;
    }

    public LcBaseAdapter getAdapter() {
        return adapter;
    }

    public abstract static class LcBaseLayoutBuilder<T extends RecyclerView.LayoutManager> {
        protected final Context context;
        protected T layoutManager;
        protected LcBaseAdapter adapter;
        protected int spanCount;

        public LcBaseLayoutBuilder(Context context) {
            this.context = context;
        }
    }
}
