/*
 * Requests a page of system messages through cloud.message.GetSystemMessageList. build serializes
 * RequestData (msgId and count) for buildSaasApi, createResponse returns the Response, and its
 * parseData turns the reply into a list of MessagesElement entries.
 */
package com.telberen.client.api.cloud.message;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

//
// cloud.message.GetSystemMessageList
//
public class GetSystemMessageList extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        // Both request fields are primitives, so Gson writes them even at their defaults; setting
        // count to 20 and leaving msgId alone sends msgId 0 and count 20.
        return buildSaasApi("cloud.message.GetSystemMessageList", new Gson().toJson(data), "3421");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public long msgId;
        public int count;
    }

    public static class ResponseData {
        /**
         * Gson builds ResponseData through its no-argument constructor, so this initializer runs
         * and messages stays an empty list when the reply has no messages key.
         */
        public List<MessagesElement> messages = new ArrayList<>();

        public static class MessagesElement {
            public long msgId;
            public String title;
            public String url;
            public String time;
        }
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject obj) {
            try {
                data = new Gson().fromJson(obj.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                // data stays null when the reply does not parse
                e.printStackTrace();
            }
        }
    }
}
