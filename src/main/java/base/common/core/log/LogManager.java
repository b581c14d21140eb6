package base.common.core.log;

import android.util.Log;

/**
 * A logger for one tag; log takes a String.format pattern.
 */
public class LogManager {
    private final String tag;

    private LogManager(String tag) {
        this.tag = tag;
    }

    public static LogManager create(String tag) {
        return new LogManager(tag);
    }

    public void log(String format, Object... args) {
        Log.d(tag, args.length == 0 ? format : String.format(format, args));
    }
}
