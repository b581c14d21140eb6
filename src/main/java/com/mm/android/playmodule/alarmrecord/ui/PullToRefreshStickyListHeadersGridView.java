/*
 * Adds no behaviour of its own: both constructors pass straight to PullToRefreshGridView, so
 * refresh modes and the grid come from that class.
 */
package com.mm.android.playmodule.alarmrecord.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.lorreno.pulltorefreshlistview.PullToRefreshGridView;

/**
 * The pull-to-refresh record grid of the record lists.
 */
public class PullToRefreshStickyListHeadersGridView extends PullToRefreshGridView {
    public PullToRefreshStickyListHeadersGridView(Context context) {
        super(context);
    }

    /**
     * The AttributeSet form is the one layout inflation uses.
     */
    public PullToRefreshStickyListHeadersGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
