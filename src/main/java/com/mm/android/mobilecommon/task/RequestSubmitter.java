/*
 * Two ways to start a request source, each returning a Disposable that cancels it;
 * RequestDispatcher runs them on the io scheduler and on its own executor.
 */
package com.mm.android.mobilecommon.task;

import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;

public interface RequestSubmitter<T> {
    Disposable submit(ObservableOnSubscribe<T> observer);

    Disposable submitAsync(ObservableOnSubscribe<T> observer);
}
