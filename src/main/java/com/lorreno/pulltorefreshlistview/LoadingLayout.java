/*
 * A centered TextView that starts hidden. The three setters only store texts. A text appears only
 * when showPull, showRelease or showRefreshing copies it into the view and makes the view visible,
 * and reset hides the view again.
 */
package com.lorreno.pulltorefreshlistview;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Header or footer of a pull-to-refresh view: one line of text for the current pull state.
 */
public class LoadingLayout extends TextView implements ILoadingLayout {
    private CharSequence pullLabel = "";
    private CharSequence releaseLabel = "";
    private CharSequence refreshingLabel = "";

    public LoadingLayout(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // Turns 12 dp of padding into pixels; at a density of 2.0 this gives 24 px on every side.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setVisibility(GONE);
    }

    @Override
    public void setPullLabel(CharSequence label) {
        pullLabel = label;
    }

    @Override
    public void setReleaseLabel(CharSequence label) {
        releaseLabel = label;
    }

    @Override
    public void setRefreshingLabel(CharSequence label) {
        refreshingLabel = label;
    }

    void showPull() {
        setText(pullLabel);
        setVisibility(VISIBLE);
    }

    void showRelease() {
        setText(releaseLabel);
        setVisibility(VISIBLE);
    }

    void showRefreshing() {
        setText(refreshingLabel);
        setVisibility(VISIBLE);
    }

    void reset() {
        setVisibility(GONE);
    }
}
