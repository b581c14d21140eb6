package com.lc.base.util;

import com.lc.base.config.LogChannels;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Tracks how long each page (activity, fragment, dialog) stays visible and logs it when the page ends.
 */
public final class PageTracker {
    private static final Map<Object, Long> starts = new WeakHashMap<>();

    private PageTracker() {
    }

    public static synchronized void onPageStart(Object page) {
        starts.put(page, System.currentTimeMillis());
    }

    public static synchronized void onPageEnd(Object page) {
        Long start = starts.remove(page);
        if (start != null) {
            LogChannels.globalBaseChannel.info("page %s visible %d ms", page.getClass().getSimpleName(),
                    System.currentTimeMillis() - start);
        }
    }
}
