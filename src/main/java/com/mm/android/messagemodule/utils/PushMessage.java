/*
 * Wraps one push payload that has been parsed from a JSON string and exposes its fields through
 * typed getters. Instances come only from Builder, which parses the string once and passes the
 * JSONObject to the private constructor. Each getter reads that object on demand and throws
 * JSONException if it is null. The legacyFormat flag picks between two key layouts in
 * getAlertTitle, getTitle, hasApInfo and getDeviceTime. Most getters use opt lookups, so a missing
 * key gives an empty string, false or 0 instead of an exception.
 */
package com.mm.android.messagemodule.utils;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessage {

    /**
     * Starts true and is not assigned anywhere else in this class, so the legacy branch of each
     * format-dependent getter is the one taken.
     */
    private boolean legacyFormat = true;
    private JSONObject json;

    private PushMessage(JSONObject json) {
        this.json = json;
    }

    /**
     * Parses the "alert" string as nested JSON and splits its "body" on newlines into title, body
     * and remark, in that order. A part that is absent keeps its default. For body "Motion\nHall"
     * the result is {"Motion", "Hall", ""}, while a body with no newline gives {"unknownAlarm",
     * "unknownAlarm", ""}.
     */
    public String[] splitAlertBody() throws JSONException {
        String valueAlertTitle = "unknownAlarm";
        String alertBody = "unknownAlarm";
        String remark = "";

        if (json == null) {
            throw new JSONException("input is null");
        }

        JSONObject jsonAlert;
        try {
            String surWellAlert = json.getString("alert");
            jsonAlert = new JSONObject(surWellAlert);
            if (jsonAlert.has("body")) {
                String jsonValue = jsonAlert.getString("body");
                // String.split drops trailing empty parts, so "Motion\n" yields one element and
                // the body stays "unknownAlarm".
                if (jsonValue.contains("\n")) {
                    String[] values = jsonValue.split("\n");
                    valueAlertTitle = values[0];
                    if (values.length > 1) {
                        alertBody = values[1];
                    }
                    if (values.length > 2) {
                        remark = values[2];
                    }
                }
            }
        } catch (JSONException e) {
            // A missing or non-JSON alert falls back to the defaults; only a null payload throws.
            return new String[]{valueAlertTitle, alertBody, remark};
        }

        return new String[]{valueAlertTitle, alertBody, remark};
    }

    public String getAlertTitle() throws JSONException {
        // Each call parses the alert again; the legacy layout takes the first line and the other
        // layout takes the second.
        return legacyFormat ? splitAlertBody()[0] : splitAlertBody()[1];
    }

    public String getToken() throws JSONException {
        if (json == null) {
            throw new JSONException("input is null");
        }

        return json.optString("msgToken");
    }

    public String getDeviceName() throws JSONException {
        if (json == null) {
            throw new JSONException("input is null");
        }

        return json.optString("msgDeviceName");
    }

    public String getTitle() throws JSONException {
        if (json == null) {
            throw new JSONException("input is null");
        }

        return legacyFormat ? json.optString("title"): json.optString("msgTitle");
    }

    public String getLaunchImage() throws JSONException {
        if (json == null) {
            throw new JSONException("input is null");
        }

        return json.optString("msgLaunchImage");
    }

    public String getRemark() throws JSONException {
        if (json == null) {
            throw new JSONException("input is null");
        }

        return json.optString("msgRemark");
    }

    public String getClient() throws JSONException {
        if (json == null) {
            throw new JSONException("input is null");
        }

        return json.optString("client");
    }

    public String getMsgType() throws JSONException {
        if (json == null) {
            throw new JSONException("input is null");
        }

        return json.optString("msgType");
    }

    public String getGroupControlFlag() throws JSONException {
        if (json == null) {
            throw new JSONException("input is null");
        }
        // the flag is read from the nested content JSON when content is present
        if (json.has("content")) {
            // Content that is not valid JSON throws here. Content without groupControlFlg returns
            // "0" even when the top level has the flag.
            JSONObject content = new JSONObject(json.getString("content"));
            if (content.has("groupControlFlg")) {
                return content.optString("groupControlFlg");
            }
        } else if (json.has("groupControlFlg")) {
            return json.optString("groupControlFlg");
        }
        return "0";
    }

    public String getApType() throws JSONException {
        if (json == null) {
            throw new JSONException("input is null");
        }

        return json.optString("msgApType");
    }

    public boolean isLinkage() throws JSONException {
        if (json == null) {
            throw new JSONException("input is null");
        }

        return json.optBoolean("msgLinkage");
    }

    public boolean hasApInfo() throws JSONException {
        if (json == null) {
            throw new JSONException("input is null");
        }

        // Legacy payloads count as having AP info only when both keys exist; the other layout
        // needs only msgApType.
        return legacyFormat ? (json.has("msgApType") && json.has("msgLinkage")) : json.has("msgApType");
    }

    public String getChannelId() throws JSONException {
        if (json == null) {
            throw new JSONException("input is null");
        }

        return json.optString("msgChannelId");
    }

    public String getPid() throws JSONException {
        if (json == null) {
            throw new JSONException("input is null");
        }

        return json.optString("pid");
    }

    public long getMsgId() throws JSONException {
        if (json == null) {
            throw new JSONException("input is null");
        }
        return json.optLong("msgId");
    }

    public String getContent() throws JSONException {
        if (json == null) {
            throw new JSONException("input is null");
        }


        return json.optString("content");
    }

    public long getDeviceTime() throws JSONException {
        if (json == null) {
            throw new JSONException("input is null");
        }

        // The value is taken as seconds and scaled to milliseconds, so "1500" becomes 1500000. In
        // the legacy branch a missing key throws JSONException and a non-numeric string throws
        // NumberFormatException; the other branch returns 0 in both cases.
        return (legacyFormat ? Long.valueOf(json.getString("msgDeviceTime")): json.optLong("msgDeviceTime")) * 1000L;
    }

    public String getTime() throws JSONException {
        if (json == null) {
            throw new JSONException("input is null");
        }
        return json.optString("msgTime");
    }

    public String getDeviceId() throws JSONException{
        if (json == null) {
            throw new JSONException("input is null");
        }
        String deviceId = json.optString("msgDeviceId");
        // optString returns an empty string for a missing key, so an absent msgDeviceId and an
        // empty one both fall back to did.
        return TextUtils.isEmpty(deviceId)?json.optString("did"):deviceId;
    }

    public String getChannelName() throws JSONException{
        if (json == null) {
            throw new JSONException("input is null");
        }
        return  json.optString("msgChannelName");
    }

    public static class Builder {

        private JSONObject json;

        /**
         * Parsing happens here, so malformed JSON fails at construction rather than inside a
         * getter.
         */
        public Builder(String jsonStr) throws JSONException {
            if (jsonStr == null) {
                throw new JSONException("input is null");
            }
            json = new JSONObject(jsonStr);
        }

        /**
         * Each call wraps the same JSONObject, so messages built from one Builder share their
         * data.
         */
        public PushMessage build() {
            return new PushMessage(json);
        }

    }

}
