package com.mm.android.mobilecommon.task;

import io.reactivex.n;

/**
 * Each call returns a handle for the submitted observer.
 */
public interface RequestSubmitter<T> {
    io.reactivex.disposables.b_2 submit(n<T> observer);

    io.reactivex.disposables.b_2 submitAsync(n<T> observer);
}
