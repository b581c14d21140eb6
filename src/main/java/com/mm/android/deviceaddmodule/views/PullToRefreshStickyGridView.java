/*
 * The library's grid is replaced by a sticky-header grid built with the same attributes, so layout
 * attributes reach the inner grid.
 */
package com.mm.android.deviceaddmodule.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.lorreno.pulltorefreshlistview.PullToRefreshGridView;
import com.mm.android.mobilecommon.widget.sticky.stickygridheaders.StickyGridHeadersGridView;

/** A pull-to-refresh grid whose grid keeps its section headers on top. */
public class PullToRefreshStickyGridView extends PullToRefreshGridView {
    public PullToRefreshStickyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        // Called by the pull-to-refresh base to build the inner view it scrolls.
        return new StickyGridHeadersGridView(context, attrs);
    }
}
