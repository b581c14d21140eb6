/*
 * Gives every message subclass its shared fields: the MsgType and ReadType enums, a numeric id
 * that can also be set from text, time as both a number and text, alert texts and image,
 * thumbnail, token and read state. It extends DataInfo, and subclasses such as the linkage and
 * video messages add their own source fields on top.
 */
package com.mm.android.unifiedapimodule.entity.message;

import com.mm.android.mobilecommon.entity.DataInfo;

/**
 * Base of the message entities (alarm, push, system, IoT, video messages): id, time, title, body, token and
 * read state. Times are in seconds.
 */
public class UniMessageInfo extends DataInfo {

    public enum MsgType {
        GeneralAlarmMessage, UserPushMessage, SystemMessage, IotMessage, VideoMessage, BleAlarmMessage, CloudAlbum
    }

    public enum ReadType {
        Unread, Readed
    }

    /**
     * Public and also reached through getMsgType and setMsgType. It starts null, so code that
     * switches on the type must handle a message whose type was never set.
     */
    public MsgType mMsgType;

    private long id;
    /**
     * Independent of timeStr: neither setter updates the other, so both must be set when a message
     * is built.
     */
    private long time;
    private String timeStr;
    private String title;
    private String alertBody;
    private String alertLaunchImage;
    private boolean hasAlert;
    private String thumbUrl;
    private String token;
    /**
     * New messages start as Unread, and only setReadType changes that.
     */
    private ReadType readType = ReadType.Unread;

    public MsgType getMsgType() {
        return mMsgType;
    }

    public void setMsgType(MsgType msgType) {
        mMsgType = msgType;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Uses Long.parseLong, so "42" sets id to 42. Null, an empty string or text such as "12a"
     * throws NumberFormatException, and the id is left unchanged.
     */
    public void setId(String id) {
        this.id = Long.parseLong(id);
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getTimeStr() {
        return timeStr;
    }

    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAlertBody() {
        return alertBody;
    }

    public void setAlertBody(String alertBody) {
        this.alertBody = alertBody;
    }

    public String getAlertLaunchImage() {
        return alertLaunchImage;
    }

    public void setAlertLaunchImage(String alertLaunchImage) {
        this.alertLaunchImage = alertLaunchImage;
    }

    public boolean isHasAlert() {
        return hasAlert;
    }

    public void setHasAlert(boolean hasAlert) {
        this.hasAlert = hasAlert;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public ReadType getReadType() {
        return readType;
    }

    public void setReadType(ReadType readType) {
        this.readType = readType;
    }
}
