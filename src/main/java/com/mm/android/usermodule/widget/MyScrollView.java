/*
 * Forwards every scroll change, after ScrollView has handled it, to at most one listener.
 */
package com.mm.android.usermodule.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports its scroll offset changes to a listener.
 */
public class MyScrollView extends ScrollView {

    public interface ScrollViewLisenter {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    private ScrollViewLisenter listener;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces any earlier listener; null stops the forwarding.
     */
    public void setOnScrollChanged(ScrollViewLisenter listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Super runs first, so the view's scroll state is updated before the listener gets the new
        // offsets l and t and the old oldl and oldt.
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
