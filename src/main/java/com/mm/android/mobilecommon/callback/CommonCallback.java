package com.mm.android.mobilecommon.callback;

/** A result handed back once. */
public interface CommonCallback<T> {
    void onCallback(T param);
}
