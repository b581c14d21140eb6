/*
 * A single shared instance, built from the application context so that it does not hold the
 * caller's activity, wakes the screen on demand. Each wakeUp call takes a new bright wake lock
 * that switches the screen on.
 */
package com.mm.android.mobilecommon.common;

import android.content.Context;
import android.os.PowerManager;

/**
 * Turns the screen on for an incoming call alarm, for a few seconds.
 */
public class ScreenWakeHelper {
    private static final long WAKE_MS = 10_000;
    private static ScreenWakeHelper instance;

    private final PowerManager powerManager;

    private ScreenWakeHelper(Context context) {
        powerManager = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
    }

    public static synchronized ScreenWakeHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ScreenWakeHelper(context);
        }
        return instance;
    }

    @SuppressWarnings("deprecation")
    public void wakeUp() {
        if (powerManager == null) {
            return;
        }
        PowerManager.WakeLock lock = powerManager.newWakeLock(
                PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "app:call_alarm");
        // No explicit release is made: the ten-second timeout ends the lock.
        lock.acquire(WAKE_MS);
    }
}
