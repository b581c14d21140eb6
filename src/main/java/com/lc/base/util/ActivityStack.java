/*
 * Tracks live activities in push order so the most recent one can be fetched. push and remove
 * update, under the class lock, three structures keyed by hashCode(): hash lists per simple class
 * name, a SparseArray from hash to activity, and a list of hashes in push order. getTopActivity
 * resolves the last hash of that list through the SparseArray.
 */
package com.lc.base.util;

import android.app.Activity;
import android.util.SparseArray;

import com.common.core.log.LogManager;
import com.lc.base.config.DefaultLogChannels;
import com.lc.btl.common.LogTags;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity堆栈
 *
 */
public class ActivityStack {
    private static final SparseArray<Activity> activityMap = new SparseArray<>();
    private static final Map<String, List<Integer>> activityNamesMap = Collections.synchronizedMap(new HashMap<String, List<Integer>>());
    private static final List<Integer> activityHashes = new ArrayList<>();


    public synchronized static void push(Activity a) {
        LogManager logger = DefaultLogChannels.globalBaseChannel;
        logger.debug("create-->" + a.getLocalClassName());
        try {
            String name = a.getClass().getSimpleName();
            Integer hash = a.hashCode();
            // The first activity of a class name gets a fresh list; later ones of the same name
            // append to it.
            List<Integer> hashes = activityNamesMap.get(name);
            if (hashes == null) {
                hashes = new ArrayList<>();
            }
            hashes.add(hash);
            activityNamesMap.put(name, hashes);
            activityMap.put(hash, a);
            activityHashes.add(hash);
            logger.debug("create--> put MAP_ACTIVITY " + a.getLocalClassName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        logSize();

    }


    public synchronized static void remove(Activity a) {

        try {
            String name = a.getClass().getSimpleName();
            Integer hash = a.hashCode();
            List<Integer> hashes = activityNamesMap.get(name);
            if (hashes != null && !hashes.isEmpty()) {
                // hash is a boxed Integer, so this calls remove(Object) and drops the first
                // matching value rather than removing by index; the same holds for activityHashes
                // below.
                hashes.remove(hash);
                if (hashes.isEmpty()) {
                    activityNamesMap.remove(name);
                }
            }
            activityMap.remove(hash);
            activityHashes.remove(hash);
        } catch (Exception e) {
            e.printStackTrace();
        }

        logSize();
    }

    private static void logSize() {
        LogTags.FRAMEWORK.verbose("ACTIVITIES size===" + activityMap.size());
    }


    public static Activity getTopActivity() {
        List<Integer> hashes = activityHashes;
        int size = hashes.size();

        // With hashes [a, b, c] this returns the activity for c; an empty list gives null.
        return size >= 1 ? activityMap.get(hashes.get(size - 1)) : null;
    }


}
