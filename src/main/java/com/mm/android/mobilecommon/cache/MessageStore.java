package com.mm.android.mobilecommon.cache;

import java.util.List;

import rx.Observable;

/** A cache of messages of one kind: add, clear, and read them as a stream. */
public interface MessageStore<T> {
    void addMessages(List<T> messages);

    void clearAll();

    Observable<List<T>> get();
}
