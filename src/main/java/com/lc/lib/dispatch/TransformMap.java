/*
 * Maps parameter keys to replacement keys, using a map supplied by the configured transform
 * loader.
 */
package com.lc.lib.dispatch;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class TransformMap {
    private static volatile Map<String, String> transformMap = new HashMap<>();

    static void loadTransformMap() {
        // Loads on a new thread and swaps the whole map in one volatile write, so readers keep the
        // old map until it finishes, or for good if loading throws.
        new Thread() {
            @Override
            public void run() {
                try {
                    transformMap = DispatchConfig.getInstance().getTransformLoader().getTransformMap();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    public static String transform(String key) {
        String to = transformMap.get(key);
        if (!TextUtils.isEmpty(to)) {
            return to;
        }
        return key;
    }

}
