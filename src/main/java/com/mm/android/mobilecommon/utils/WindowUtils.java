/*
 * Keeps a static list of popups reported shown and not yet dismissed; every access is synchronized
 * on the class.
 */
package com.mm.android.mobilecommon.utils;

import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

/** The popup windows now showing, so players know whether something covers them. */
public class WindowUtils {
    private static final List<PopupWindow> WINDOWS = new ArrayList<>();

    public static synchronized void onPopupShown(PopupWindow window) {
        // Duplicate reports are ignored, so one dismissal removes the window.
        if (!WINDOWS.contains(window)) WINDOWS.add(window);
    }

    public static synchronized void onPopupDismissed(PopupWindow window) {
        WINDOWS.remove(window);
    }

    public static synchronized List<PopupWindow> getWindows() {
        // Returns a copy, so callers can iterate while popups come and go.
        return new ArrayList<>(WINDOWS);
    }

    public static List<PopupWindow> getWindowList() {
        return getWindows();
    }
}
