/*
 * One call record: its id, a local time kept as text, a title and a CallStatus. The fields are
 * plain and mutable, and none is checked.
 */
package com.mm.android.mobilecommon.entity.things;

import java.io.Serializable;

public class CallRecordInfo implements Serializable {
    private String callRecordId;
    /**
     * Stored as a String, with no time parsing or format check in this class.
     */
    private String localTime;
    private CallStatus status;
    private String title;

    public String getCallRecordId() {
        return callRecordId;
    }

    public void setCallRecordId(String callRecordId) {
        this.callRecordId = callRecordId;
    }

    public String getLocalTime() {
        return localTime;
    }

    public void setLocalTime(String localTime) {
        this.localTime = localTime;
    }

    public CallStatus getStatus() {
        return status;
    }

    public void setStatus(CallStatus status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Declares two values, answer and call. The status field stays null until it is set.
     */
    public enum CallStatus {
        answer, call
    }

}
