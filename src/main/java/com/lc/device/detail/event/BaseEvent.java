package com.lc.device.detail.event;

/**
 * An event posted on EventBus2: its name and the data it carries.
 */
public class BaseEvent<T> {
    private String name;
    private T data;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
