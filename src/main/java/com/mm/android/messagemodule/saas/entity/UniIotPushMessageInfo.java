/*
 * Carries the fields of one push message about a connected device, such as alarm id, alert text,
 * device and product ids, source and time. Every field is a plain string with a matching getter
 * and setter. Nothing here validates or converts them, so a time or type arrives exactly as the
 * sender wrote it. The nested Type enum is not tied to the type field; matching the two is left to
 * callers.
 */
package com.mm.android.messagemodule.saas.entity;

import com.mm.android.unifiedapimodule.entity.message.UniMessageInfo;

public class UniIotPushMessageInfo extends UniMessageInfo {
    private String alarmId;
    private String alert;
    private String alertType;
    private String apName;
    private String content;
    private String deviceId;
    private String errorPageUrls;
    private String msgSource;
    private String msgTime;
    private String productId;
    private String service;
    private String skip;
    /**
     * Held as text rather than as the nested Type enum, so any value can be stored.
     */
    private String type;

    public String getAlarmId() {
        return this.alarmId;
    }

    public String getAlert() {
        return this.alert;
    }

    public String getAlertType() {
        return this.alertType;
    }

    public String getApName() {
        return this.apName;
    }

    public String getContent() {
        return this.content;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getErrorPageUrls() {
        return this.errorPageUrls;
    }

    public String getMsgSource() {
        return this.msgSource;
    }

    public String getMsgTime() {
        return this.msgTime;
    }

    public String getProductId() {
        return this.productId;
    }

    public String getService() {
        return this.service;
    }

    public String getSkip() {
        return this.skip;
    }

    public String getType() {
        return this.type;
    }

    public void setAlarmId(String alarmId) {
        this.alarmId = alarmId;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public void setAlertType(String alertType) {
        this.alertType = alertType;
    }

    public void setApName(String apName) {
        this.apName = apName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setErrorPageUrls(String errorPageUrls) {
        this.errorPageUrls = errorPageUrls;
    }

    public void setMsgSource(String msgSource) {
        this.msgSource = msgSource;
    }

    public void setMsgTime(String msgTime) {
        this.msgTime = msgTime;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setService(String service) {
        this.service = service;
    }

    public void setSkip(String skip) {
        this.skip = skip;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Constant names mix case (OnLine, property), so Type.valueOf on a type string succeeds only
     * with the exact spelling, e.g. "OnLine" but not "online".
     */
    public static enum Type {
        OnLine, OffLine, property, upgrade;
    }
}
