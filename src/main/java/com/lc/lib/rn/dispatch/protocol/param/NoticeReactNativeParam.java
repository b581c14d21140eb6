package com.lc.lib.rn.dispatch.protocol.param;

/**
 * Parameters of rn/notice: the event sent to every React instance and its data.
 */
public class NoticeReactNativeParam {
    public String eventType;
    public String data;
}
