package com.mm.android.mobilecommon.eventbus.event;

/** A result handed back to a page: a request code and its data. */
public class ResultEvent<T> extends BaseEvent2 {
    public int code;
    public int key;
    public T data;

    public ResultEvent(int code, T data) {
        super(String.valueOf(code));
        this.code = code;
        this.key = code;
        this.data = data;
    }
}
