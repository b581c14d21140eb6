/*
 * A pull-to-refresh wrapper whose refreshable view is a plain GridView, built from the wrapper's
 * attributes.
 */
package com.lorreno.pulltorefreshlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Pull-to-refresh GridView.
 */
public class PullToRefreshGridView extends PullToRefreshAdapterViewBase<GridView> {

    public PullToRefreshGridView(Context context) {
        super(context);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        GridView view = new GridView(context, attrs);
        // As with the other wrappers, the grid takes the platform's android.R.id.list as its ID.
        view.setId(android.R.id.list);
        return view;
    }
}
