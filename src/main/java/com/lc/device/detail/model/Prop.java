package com.lc.device.detail.model;

import java.io.Serializable;

/**
 * One named property of a template component (position, size, colour, icon, sub-page...), with
 * its type and value.
 */
public class Prop<T> implements Serializable {
    private String name;
    private String type;
    private T value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }
}
