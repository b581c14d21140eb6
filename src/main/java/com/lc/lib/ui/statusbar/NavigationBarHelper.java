/*
 * Looks up the system navigation_bar_height dimension once, at construction, and keeps it in
 * pixels. When the resource is missing the identifier is 0, so the height is 0.
 */
package com.lc.lib.ui.statusbar;

import android.content.Context;
import android.content.res.Resources;

/**
 * Reads the navigation bar's height from the system resources.
 */
public class NavigationBarHelper {
    private final int height;

    public NavigationBarHelper(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        height = id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public int getHeight() {
        return height;
    }
}
