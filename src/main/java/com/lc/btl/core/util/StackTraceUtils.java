package com.lc.btl.core.util;

public final class StackTraceUtils {
    private StackTraceUtils() {
    }

    /** "Class.method(File:line)" of the frame at depth, or "unknown" when the trace is shorter. */
    public static String getCallerInfo(StackTraceElement[] trace, int depth) {
        if (trace == null || depth < 0 || depth >= trace.length) {
            return "unknown";
        }
        StackTraceElement e = trace[depth];
        String className = e.getClassName();
        return className.substring(className.lastIndexOf('.') + 1) + "." + e.getMethodName()
                + "(" + e.getFileName() + ":" + e.getLineNumber() + ")";
    }
}
