/*
 * Null-safe emptiness and equality checks, plus one shared countdown that ticks on the main
 * thread. startCountdown stops any running countdown, then posts a runnable that reports the
 * seconds left and reposts itself every second. The static countdown field holds that runnable so
 * stopCountdown can remove it, which keeps at most one countdown pending.
 */
package com.mm.android.mobilecommon.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mm.android.mobilecommon.callback.CommonCallback;

import java.util.Collection;

/** Small string/list checks and the one-second countdown of the lock connect screen. */
public class StringUtils {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static Runnable countdown;

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    public static boolean isEqual(String a, String b) {
        return TextUtils.equals(a, b);
    }

    public static boolean isNumeric(String s) {
        return StringUtils2.isNumeric(s);
    }

    /** Calls back with seconds, seconds-1 … 0, one a second on the main thread; a new one replaces the old. */
    public static synchronized void startCountdown(final long seconds, final CommonCallback<Long> callback) {
        stopCountdown();
        countdown = new Runnable() {
            long left = seconds;

            @Override
            public void run() {
                callback.onCallback(left);
                // Compares before decrementing: with seconds = 2 the callback gets 2, 1, 0, then
                // the chain ends without reposting.
                if (left-- > 0) {
                    HANDLER.postDelayed(this, 1000L);
                } else {
                    synchronized (StringUtils.class) {
                        // Clears the field only if no newer countdown has replaced this one in the
                        // meantime.
                        if (countdown == this) countdown = null;
                    }
                }
            }
        };
        HANDLER.post(countdown);
    }

    public static synchronized void stopCountdown() {
        if (countdown != null) {
            HANDLER.removeCallbacks(countdown);
            countdown = null;
        }
    }
}
