/*
 * Creates a new logger on each call to getLogger, and both methods write at error level under its
 * tag.
 */
package core.base.common.log;

import android.util.Log;

/**
 * Logger of one tag.
 */
public final class LogManager {
    private final String tag;

    private LogManager(String tag) {
        this.tag = tag;
    }

    public static LogManager getLogger(String tag) {
        return new LogManager(tag);
    }

    public void logError(String msg) {
        Log.e(tag, msg);
    }

    public void logException(Throwable throwable) {
        // String.valueOf turns a null message into the text "null".
        Log.e(tag, String.valueOf(throwable.getMessage()), throwable);
    }
}
