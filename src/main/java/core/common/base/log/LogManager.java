/*
 * Creates a new logger on each call to create. log writes at debug level, verbose at verbose level
 * and logError at error level, all under the logger's tag.
 */
package core.common.base.log;

import android.util.Log;

/**
 * Logger of one tag.
 */
public final class LogManager {
    private final String tag;

    private LogManager(String tag) {
        this.tag = tag;
    }

    public static LogManager create(String tag) {
        return new LogManager(tag);
    }

    public void log(String msg) {
        Log.d(tag, msg);
    }

    public void log(String msg, Throwable throwable) {
        Log.d(tag, msg, throwable);
    }

    public void verbose(String msg) {
        Log.v(tag, msg);
    }

    public void logError(Throwable throwable) {
        // A null message is logged as the text "null".
        Log.e(tag, String.valueOf(throwable.getMessage()), throwable);
    }
}
