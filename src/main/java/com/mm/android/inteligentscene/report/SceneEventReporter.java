package com.mm.android.inteligentscene.report;

import com.mm.android.mobilecommon.utils.LogUtils;

/**
 * Records a smart-scene usage event (what was done, where, with which scene and how it ended) in the
 * app log.
 */
public final class SceneEventReporter {
    private static final String TAG = "SceneEvent";

    private SceneEventReporter() {
    }

    public static void report(String event, String action, String category, String page, String type, long sceneId, String result) {
        LogUtils.info(TAG, event + " action=" + action + " category=" + category + " page=" + page
                + " type=" + type + " scene=" + sceneId + " result=" + result);
    }
}
