package com.mm.android.easy4ip;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** Starts the program: runs {@link LaunchSession} (the manifest's launcher under Robolectric) through JUnitCore. */
public final class Launch {
    public static void main(String[] args) {
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        Result result = JUnitCore.runClasses(LaunchSession.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        // Robolectric leaves non-daemon threads behind (its main looper thread), so exit explicitly
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
