/*
 * Holds an event type and one nested Log record, filled through chained setters, and serializes
 * both into a JSON string. The static getLogJson overloads build an event from loose values and
 * serialize it in one call.
 */
package com.lorreno.lcsdk.Data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A progress event of a play request, handed to the play listener as JSON
 * ({"type": ..., "log": {...}}).
 */
public class LogEvent {
    /**
     * Starts empty, so an event with no type serializes with an empty type.
     */
    private String type = "";
    private final Log log = new Log();

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Log getLog() {
        return log;
    }

    public static class Log {
        private String errCode;
        private String requestid;
        private String desc;
        private long time;
        private String result;
        /**
         * -1 means unset; toJson leaves sslTime and totalTime out while they are negative.
         */
        private long sslTime = -1;
        private int totalTime = -1;

        public Log setErrCode(String errCode) {
            this.errCode = errCode;
            return this;
        }

        public Log setRequestid(String requestid) {
            this.requestid = requestid;
            return this;
        }

        public Log setDesc(String desc) {
            this.desc = desc;
            return this;
        }

        public Log setTime(long time) {
            this.time = time;
            return this;
        }

        public Log setResult(String result) {
            this.result = result;
            return this;
        }

        public Log setSslTime(long sslTime) {
            this.sslTime = sslTime;
            return this;
        }

        public Log setTotalTime(int totalTime) {
            this.totalTime = totalTime;
            return this;
        }

        /**
         * putOpt skips null values, so unset string fields are absent rather than null; time is
         * always written, as 0 if never set.
         */
        JSONObject toJson() throws JSONException {
            JSONObject json = new JSONObject();
            json.putOpt("errCode", errCode);
            json.putOpt("requestid", requestid);
            json.putOpt("desc", desc);
            json.putOpt("result", result);
            json.put("time", time);
            // Example: an sslTime of 0 is written, while the default -1 is not.
            if (sslTime >= 0) {
                json.put("sslTime", sslTime);
            }
            if (totalTime >= 0) {
                json.put("totalTime", totalTime);
            }
            return json;
        }
    }

    public static String getLogJson(LogEvent event) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", event.type);
            json.put("log", event.log.toJson());
        } catch (JSONException e) {
            return "";
        }
        return json.toString();
    }

    public static String getLogJson(String type, String requestId) {
        // Stamps the current wall-clock time in milliseconds and leaves result unset.
        return getLogJson(type, requestId, System.currentTimeMillis(), null);
    }

    /**
     * Fills only requestid, time and result. errCode and desc stay absent, as do sslTime and
     * totalTime at their -1 defaults.
     */
    public static String getLogJson(String type, String requestId, long time, String result) {
        LogEvent event = new LogEvent();
        event.setType(type);
        event.getLog().setRequestid(requestId).setTime(time).setResult(result);
        return getLogJson(event);
    }

    /**
     * Passing -1 for sslTime or totalTime leaves that key out of the JSON.
     */
    public static String getLogJson(String type, String requestId, long time, String result, long sslTime, int totalTime) {
        LogEvent event = new LogEvent();
        event.setType(type);
        event.getLog().setRequestid(requestId).setTime(time).setResult(result).setSslTime(sslTime).setTotalTime(totalTime);
        return getLogJson(event);
    }
}
