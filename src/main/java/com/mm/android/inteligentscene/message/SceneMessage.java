package com.mm.android.inteligentscene.message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A pushed IoT message as the scene pages read it: its type (msgType) and its content, which
 * comes either as JSON text (contentText) or as a JSON object (contentJson).
 */
public class SceneMessage {
    private final String messageType;
    private final String contentText;
    private final JSONObject contentJson;

    private SceneMessage(JSONObject json) {
        messageType = json.optString("msgType");
        Object content = json.opt("content");
        contentJson = content instanceof JSONObject ? (JSONObject) content : null;
        contentText = content instanceof String ? (String) content : "";
    }

    public String getMessageType() {
        return messageType;
    }

    public String getContentText() {
        return contentText;
    }

    public JSONObject getContentJson() {
        return contentJson;
    }

    public static class SceneMessageBuilder {
        private final String message;

        public SceneMessageBuilder(String message) {
            this.message = message;
        }

        public SceneMessage build() throws JSONException {
            return new SceneMessage(new JSONObject(message));
        }
    }
}
