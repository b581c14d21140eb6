/*
 * Abstract fluent contract for setting up an activity's status bar and navigation bar. Most
 * setters return the builder for chaining, and apply and destroy end a chain. The package-private
 * constructor limits subclasses to this package and records a name that package code reads through
 * getActivityName.
 */
package com.lc.lib.ui.statusbar;

import android.app.Activity;
import android.view.View;

public abstract class StatusBarBuilder {

    private String activityName;

    StatusBarBuilder(Activity activity ) {
        // Only the activity's toString() text is stored, so the builder holds no reference to the
        // Activity itself.
        this.activityName = activity.toString();
    }

    String getActivityName() {
        return activityName;
    }

    public abstract StatusBarBuilder build();

    public abstract StatusBarBuilder reset();

    public abstract StatusBarBuilder statusBarDarkFont(boolean isDarkFont);

    public abstract StatusBarBuilder statusBarColor(int color);

    public abstract StatusBarBuilder navigationBarDarkIcon(boolean isDarkIcon);

    public abstract StatusBarBuilder navigationBarColor(int color);

    public abstract StatusBarBuilder statusBarView(View statusBarView);

    public abstract StatusBarBuilder navigationBarView(View viewById);

    public abstract StatusBarBuilder navigationBarAlpha(int alpha);

    public abstract StatusBarBuilder paddingTopView(View view);

    public abstract StatusBarBuilder topView(View view);

    public abstract StatusBarBuilder topViewOffset(int offset);

    public abstract StatusBarBuilder statusBarOffset(int offset);

    public abstract StatusBarBuilder immersiveOnly();

    public abstract void destroy();

    public abstract void apply();
}
