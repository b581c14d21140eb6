/*
 * Adds only one optional listener, called after the superclass has handled each scroll change,
 * with the same new and old offsets.
 */
package com.mm.android.inteligentscene.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports each scroll change to one listener (the scene screens fade their title in with it).
 */
public class MyScrollView extends ScrollView {
    private OnScrollChangedListener onScrollChanged;

    public interface OnScrollChangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A new listener replaces the previous one, and null stops reporting.
     */
    public void setOnScrollChanged(OnScrollChangedListener listener) {
        this.onScrollChanged = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChanged != null) {
            onScrollChanged.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
