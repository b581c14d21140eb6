package com.lc.lib.dispatch.callback;

/**
 * Typed result of an action URL; errorCode is the handler's code as text.
 */
public interface Callback<T> {
    void onSuccess(T result);

    void onFail(String errorCode, String errorMessage);
}
