package com.mm.android.mobilecommon.utils;

import android.content.Context;

/** The running application, for the static helpers of this package that take no Context. */
final class AppContexts {
    private AppContexts() {
    }

    static Context get() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no application", e);
        }
    }
}
