package com.mm.android.olddevicemodule.base;

/** Receives on the main thread the value a background step produced. */
public interface ResultCallback<T> {
    void onResult(T result);
}
