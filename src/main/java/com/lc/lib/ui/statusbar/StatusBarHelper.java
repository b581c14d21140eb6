/*
 * Setters only record values; nothing touches the window until apply runs. apply sets the system
 * UI flags and bar colors. It then uses the status bar height read from system resources to pad or
 * offset the views that make room under the bar. reset clears the recorded values but keeps the
 * activity. destroy drops the activity, so later apply calls do nothing.
 */
package com.lc.lib.ui.statusbar;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * The status bar builder of one activity: collects the settings in a StatusBarConfig and applies them to
 * the activity's window on apply() (build() applies and returns the builder).
 */
public class StatusBarHelper extends StatusBarBuilder {
    /**
     * Cleared by destroy; apply returns early once it is null.
     */
    private Activity activity;
    private StatusBarConfig config = new StatusBarConfig();
    private View paddingTopView;
    /**
     * Extra margin added to the status bar height for the top view.
     */
    private int topViewOffset;
    /**
     * A non-zero value turns on layout under the status bar and pads the activity content by the
     * status height plus this value.
     */
    private int statusBarOffset;
    private boolean immersive;

    private StatusBarHelper(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public static StatusBarBuilder create(Activity activity) {
        return new StatusBarHelper(activity);
    }

    /**
     * Returns the status_bar_height dimension in pixels, or 0 when the resource id is not found.
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    @Override
    public StatusBarBuilder build() {
        apply();
        return this;
    }

    @Override
    public StatusBarBuilder reset() {
        // Restores the defaults while keeping the activity, so the builder can be filled and
        // applied again.
        config = new StatusBarConfig();
        paddingTopView = null;
        topViewOffset = 0;
        statusBarOffset = 0;
        immersive = false;
        return this;
    }

    @Override
    public StatusBarBuilder statusBarDarkFont(boolean isDarkFont) {
        config.statusBarDarkFont = isDarkFont;
        return this;
    }

    @Override
    public StatusBarBuilder statusBarColor(int color) {
        config.statusBarColor = color;
        return this;
    }

    @Override
    public StatusBarBuilder navigationBarDarkIcon(boolean isDarkIcon) {
        config.navigationBarDarkIcon = isDarkIcon;
        return this;
    }

    @Override
    public StatusBarBuilder navigationBarColor(int color) {
        config.navigationBarColorValue = color;
        return this;
    }

    @Override
    public StatusBarBuilder statusBarView(View statusBarView) {
        config.statusBarView = statusBarView;
        return this;
    }

    @Override
    public StatusBarBuilder navigationBarView(View viewById) {
        config.contentView = viewById;
        return this;
    }

    @Override
    public StatusBarBuilder navigationBarAlpha(int alpha) {
        config.navigationBarAlpha = alpha;
        return this;
    }

    @Override
    public StatusBarBuilder paddingTopView(View view) {
        paddingTopView = view;
        return this;
    }

    @Override
    public StatusBarBuilder topView(View view) {
        config.titleBarView = view;
        return this;
    }

    @Override
    public StatusBarBuilder topViewOffset(int offset) {
        topViewOffset = offset;
        return this;
    }

    @Override
    public StatusBarBuilder statusBarOffset(int offset) {
        statusBarOffset = offset;
        return this;
    }

    @Override
    public StatusBarBuilder immersiveOnly() {
        immersive = true;
        return this;
    }

    @Override
    public void apply() {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        // Starts from the decor view's current flags, so bits set elsewhere survive; only the two
        // light-bar bits are toggled below.
        int flags = window.getDecorView().getSystemUiVisibility();
        // The window needs this flag to paint the status and navigation bar colors set below.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Any of these four settings lays the content out behind the status bar. Only
        // immersiveOnly makes the bar transparent; the others keep the configured color.
        if (immersive || paddingTopView != null || config.titleBarView != null || statusBarOffset != 0) {
            // content goes under a transparent status bar; the top views make room for it
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            window.setStatusBarColor(immersive ? Color.TRANSPARENT : config.statusBarColor);
        } else {
            window.setStatusBarColor(config.statusBarColor);
        }
        // The light-bar flags give dark icons; each is set or cleared explicitly so an earlier
        // apply cannot leave it on.
        flags = config.statusBarDarkFont ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        flags = config.navigationBarDarkIcon ? flags | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        window.getDecorView().setSystemUiVisibility(flags);
        window.setNavigationBarColor(config.navigationBarColorValue);

        // Example: a height of 72 px with topViewOffset 10 gives the top view a top margin of 82;
        // statusBarOffset 20 pads the content to 92.
        int statusHeight = getStatusBarHeight(activity);
        if (paddingTopView != null) {
            // Replaces the top padding outright, so applying twice gives the same result instead
            // of adding the height again.
            paddingTopView.setPadding(paddingTopView.getPaddingLeft(), statusHeight,
                    paddingTopView.getPaddingRight(), paddingTopView.getPaddingBottom());
        }
        // Skipped when the layout params carry no margins, as with null params on a view not yet
        // added to a parent.
        if (config.titleBarView != null
                && config.titleBarView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) config.titleBarView.getLayoutParams();
            params.topMargin = statusHeight + topViewOffset;
            config.titleBarView.setLayoutParams(params);
        }
        if (statusBarOffset != 0) {
            View content = activity.findViewById(android.R.id.content);
            content.setPadding(content.getPaddingLeft(), statusHeight + statusBarOffset,
                    content.getPaddingRight(), content.getPaddingBottom());
        }
        // Keeps the measured height in the config.
        config.statusBarHeight = statusHeight;
    }

    @Override
    public void destroy() {
        // After this, apply returns at once; setters still write into the fresh config.
        activity = null;
        paddingTopView = null;
        config = new StatusBarConfig();
    }
}
