/*
 * Read-only view of a keyed entry: a string key paired with a typed value.
 */
package com.lc.device.detail.restriction.dispatch;

public interface KeyedItem<T> {
    String getKey();
    T getValue();
}
