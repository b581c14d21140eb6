/*
 * Keeps one event reporter for the whole process. It is built from the context and options passed
 * to the first two-argument sharedInstance call. The enable methods only set flags on that
 * instance.
 */
package com.mm.android.report.sdk;

import android.content.Context;

/**
 * The event reporter of the process: created once from its options, then switched on and off by the application.
 */
public class SensorsDataAPI {
    private static SensorsDataAPI instance;

    private final Context context;
    private final SAConfigOptions options;
    private boolean autoTrack;
    private boolean log;
    private boolean fragmentAppViewScreen;

    public enum AutoTrackEventType {
        /**
         * Each value is a distinct bit (1, 2, 4, 8), so event types combine by OR: APP_START with
         * APP_CLICK gives 5 in the tracked set of the options.
         */
        APP_START(1), APP_END(1 << 1), APP_CLICK(1 << 2), APP_VIEW_SCREEN(1 << 3);

        private final int eventValue;

        AutoTrackEventType(int eventValue) {
            this.eventValue = eventValue;
        }

        public int getEventValue() {
            return eventValue;
        }
    }

    private SensorsDataAPI(Context context, SAConfigOptions options) {
        // Keeps the application context, so the process-wide instance does not hold on to an
        // activity that was passed in.
        this.context = context.getApplicationContext();
        this.options = options;
    }

    public static synchronized SensorsDataAPI sharedInstance(Context context, SAConfigOptions options) {
        // Only the first call builds the instance; later calls ignore their context and options
        // and return the existing instance unchanged.
        if (instance == null) {
            instance = new SensorsDataAPI(context, options);
        }
        return instance;
    }

    public static synchronized SensorsDataAPI sharedInstance() {
        // Returns null until the two-argument overload has run once.
        return instance;
    }

    public void enableAutoTrack() {
        autoTrack = true;
    }

    public void enableLog(boolean enable) {
        log = enable;
    }

    public void trackFragmentAppViewScreen() {
        fragmentAppViewScreen = true;
    }
}
