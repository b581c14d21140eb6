package com.mm.android.mobilecommon.cache;

import java.util.List;

/** A message cache that can also hand back all its messages at once. */
public interface ListMessageStore<T> extends MessageStore<T> {
    List<T> getAll();
}
