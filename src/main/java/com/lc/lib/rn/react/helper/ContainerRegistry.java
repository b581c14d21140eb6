/*
 * Tracks live activities by weak reference, in the order they were added. Lookups skip entries
 * whose activity was collected, and remove also purges those entries. Every method synchronizes on
 * the class.
 */
package com.lc.lib.rn.react.helper;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Live activities in start order; a container is found by its key, the activity's hash code.
 */
public class ContainerRegistry {
    private static final List<WeakReference<Activity>> ACTIVITIES = new ArrayList<>();

    public static synchronized void add(Activity activity) {
        ACTIVITIES.add(new WeakReference<>(activity));
    }

    public static synchronized void remove(Activity activity) {
        // Walks backward so that removing by index does not skip the next entry.
        for (int i = ACTIVITIES.size() - 1; i >= 0; i--) {
            Activity a = ACTIVITIES.get(i).get();
            if (a == null || a == activity) {
                ACTIVITIES.remove(i);
            }
        }
    }

    public static synchronized Activity getTopActivity() {
        // The last live entry is the activity added most recently.
        for (int i = ACTIVITIES.size() - 1; i >= 0; i--) {
            Activity a = ACTIVITIES.get(i).get();
            if (a != null) {
                return a;
            }
        }
        return null;
    }

    public static synchronized Activity findActivity(int containerKey) {
        for (WeakReference<Activity> ref : ACTIVITIES) {
            Activity a = ref.get();
            // Returns the first match in add order; hash codes are not guaranteed unique.
            if (a != null && a.hashCode() == containerKey) {
                return a;
            }
        }
        return null;
    }
}
