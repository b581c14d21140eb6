/*
 * A pull-to-refresh wrapper whose refreshable view is a plain ExpandableListView, built from the
 * wrapper's own attributes.
 */
package com.lorreno.pulltorefreshlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * Pull-to-refresh ExpandableListView.
 */
public class PullToRefreshExpandableListView extends PullToRefreshAdapterViewBase<ExpandableListView> {

    public PullToRefreshExpandableListView(Context context) {
        super(context);
    }

    public PullToRefreshExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ExpandableListView createRefreshableView(Context context, AttributeSet attrs) {
        // The attributes given to the wrapper are passed on to the inner list as well.
        ExpandableListView view = new ExpandableListView(context, attrs);
        // The inner view carries the platform's standard list ID, android.R.id.list, rather than
        // an ID of its own.
        view.setId(android.R.id.list);
        return view;
    }
}
