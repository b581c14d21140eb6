package lib.common.core.log.printer;

import android.util.Log;

/**
 * Prints log lines to logcat, or drops them when printing is off.
 */
public class AndroidLogPrinter {
    private final boolean enabled;

    public AndroidLogPrinter(boolean enabled) {
        this.enabled = enabled;
    }

    public void print(int priority, String tag, String msg) {
        if (enabled) {
            Log.println(priority, tag, msg);
        }
    }
}
