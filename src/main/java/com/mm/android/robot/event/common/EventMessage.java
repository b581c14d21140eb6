package com.mm.android.robot.event.common;

/**
 * A robot screen's bus message: a tag and what goes with it. A bare tag is also its data, which is
 * how the String subscribers read it.
 */
public class EventMessage<T> {
    private final String tag;
    private final T data;
    private Object extra;

    @SuppressWarnings("unchecked")
    public EventMessage(String tag) {
        this.tag = tag;
        this.data = (T) tag;
    }

    public EventMessage(String tag, T data) {
        this.tag = tag;
        this.data = data;
    }

    public String getTag() {
        return tag;
    }

    public T getData() {
        return data;
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }
}
