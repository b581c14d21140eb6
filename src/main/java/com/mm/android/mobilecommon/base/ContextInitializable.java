package com.mm.android.mobilecommon.base;

import android.content.Context;

/** A service that gets the application context once before use. */
public interface ContextInitializable {
    void initContext(Context context);
}
