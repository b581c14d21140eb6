package com.telberen.client;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A cloud reply: the HTTP status (getCode) and the envelope {code, desc, data, errorDesc,
 * errorReminder}. Only a reply with HTTP 200 and code 0 or 10000 hands its data object on.
 */
public class TelberenResponse {
    public static final int API_CODE_NONE = -1;

    protected int code;
    protected String desc;
    protected String body;
    protected int apiRetCode = API_CODE_NONE;
    protected String apiRetDesc;
    protected String apiRetExtDesc;
    protected String apiErrorReminder;

    /**
     * Fills the fields from the HTTP reply. A body that is not a JSON object leaves the API code at
     * API_CODE_NONE.
     */
    public void parse(int httpCode, String httpMessage, String httpBody) {
        this.code = httpCode;
        this.desc = httpMessage;
        this.body = httpBody;
        if (httpBody == null || httpBody.isEmpty()) {
            return;
        }
        JSONObject envelope;
        try {
            envelope = new JSONObject(httpBody);
        } catch (JSONException e) {
            BaseLogger.w("TelberenResponse", "reply is not JSON: " + e.getMessage());
            return;
        }
        apiRetCode = envelope.optInt("code", API_CODE_NONE);
        apiRetDesc = envelope.optString("desc", null);
        apiRetExtDesc = envelope.optString("errorDesc", null);
        Object reminder = envelope.opt("errorReminder");
        apiErrorReminder = reminder == null || reminder == JSONObject.NULL ? null : reminder.toString();
        if (httpCode == 200 && (apiRetCode == 0 || apiRetCode == 10000)) {
            JSONObject data = envelope.optJSONObject("data");
            if (data != null) {
                handleData(data);
            }
        }
    }

    /**
     * Called with the data object of a successful reply.
     */
    protected void handleData(JSONObject data) {
    }

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public int getApiRetCode() {
        return apiRetCode;
    }

    public String getApiRetDesc() {
        return apiRetDesc;
    }

    public String getApiRetExtDesc() {
        return apiRetExtDesc;
    }

    /**
     * The errorReminder object of the envelope as JSON text, or null.
     */
    public String getApiErrorReminder() {
        return apiErrorReminder;
    }
}
