/*
 * Builds a report query string from device, channel, operation and stream fields. Values are
 * joined exactly as given, with no escaping; netType goes under the timeSpan key.
 */
package com.mm.android.mobilecommon.jjevent.util;

public class ReportQueryBuilder {

    public static final String buildQuery(String deviceId, String channelId, String operType, String netType, String netState, String streamType){
        return "deviceId=" + deviceId + "&channelId=" + channelId + "&operType=" + operType + "&timeSpan="
                + netType + "&flow=" + netState + "&streamType=" + streamType;
    }

}
