package lib.toolkit.core.log;

import android.util.Log;

/**
 * Writes to logcat under one tag.
 */
public class Logger {
    private final String tag;

    Logger(String tag) {
        this.tag = tag;
    }

    public void log(String msg) {
        Log.d(tag, msg);
    }
}
