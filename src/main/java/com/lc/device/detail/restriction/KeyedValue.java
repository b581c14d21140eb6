/*
 * Mutable key, value and label holder that implements KeyedItem. It is the element type of a
 * Restriction's action list.
 */
package com.lc.device.detail.restriction;

import com.lc.device.detail.restriction.dispatch.KeyedItem;

public class KeyedValue<T> implements KeyedItem<T>{
    private String key;
    private T value;
    private String label;

    @Override
    public String getKey() {
        return key;
    }

    public String getLabel() {
        return label;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setValue(T value) {
        this.value = value;
    }

    @Override
    public T getValue() {
        return value;
    }
}
