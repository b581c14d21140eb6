package com.lc.lib.rn.report;

import android.util.Log;

/**
 * Writes library events to the log under the tag "lib-rn-event".
 */
public class EventReporter {
    public static void report(EventBuilder event) {
        Log.i("lib-rn-event", event.getName() + " " + event.getProps());
    }
}
