package lib.common.core.log;

import lib.common.core.log.printer.AndroidLogPrinter;

/**
 * Process-wide log settings: the prefix put before each tag and the printer that writes the lines.
 */
public final class LogManager {
    private static String tagPrefix = "";
    private static AndroidLogPrinter printer = new AndroidLogPrinter(true);

    private LogManager() {
    }

    public static void setTagPrefix(String prefix) {
        tagPrefix = prefix == null ? "" : prefix;
    }

    public static void setPrinter(AndroidLogPrinter logPrinter) {
        printer = logPrinter;
    }

    public static void print(int priority, String tag, String msg) {
        printer.print(priority, tagPrefix + tag, msg);
    }
}
