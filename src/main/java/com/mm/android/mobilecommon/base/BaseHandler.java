package com.mm.android.mobilecommon.base;

import android.os.Handler;
import android.os.Looper;

/** Main-thread handler of a request result that can be canceled. */
public abstract class BaseHandler extends Handler implements Cancelable {
    protected BaseHandler() {
        super(Looper.getMainLooper());
    }
}
