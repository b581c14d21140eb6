package com.lorreno.videoview;

import java.util.Collection;

/**
 * Null and empty checks of the dispatch tree.
 */
public class PlayWindowUtils {

    private PlayWindowUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Object object) {
        return object == null;
    }
}
