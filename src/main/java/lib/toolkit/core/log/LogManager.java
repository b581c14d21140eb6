/*
 * getLogger makes a new Logger for the tag on each call.
 */
package lib.toolkit.core.log;

public final class LogManager {
    private LogManager() {
    }

    public static Logger getLogger(String tag) {
        return new Logger(tag);
    }
}
