package com.mm.android.olddevicemodule.share.helper;

import android.util.Log;

import com.mm.android.olddevicemodule.base.ResultCallback;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/** Runs a step on a background thread and hands each value it emits to the callback on the main thread. */
public class RxHelper {

    public static <T> void execute(final ResultCallback<T> callback, Observable.OnSubscribe<T> work) {
        Observable.create(work)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<T>() {
                    @Override
                    public void call(T result) {
                        callback.onResult(result);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e("RxHelper", "background step failed", throwable);
                    }
                });
    }
}
