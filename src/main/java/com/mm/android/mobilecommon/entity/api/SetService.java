/*
 * Invokes a named service on a device through iot.control.SetService, passing inputData and
 * reading outputData back. build writes the request with a plain Gson for buildSaasApi. The
 * Response parses with a Gson that has MapTypeAdapter registered, so the numbers in the output
 * take the form that adapter gives them rather than Gson's default Double.
 */
package com.mm.android.mobilecommon.entity.api;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

//
// iot.control.SetService
//
public class SetService extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("iot.control.SetService", new Gson().toJson(data), "3421");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public String deviceId;
        public String productId;
        public String service;
        /**
         * A null map is omitted; values are written by their runtime types, e.g. 5 as 5 and "on"
         * as "on".
         */
        public Map<String,Object> inputData;
    }

    public static class ResponseData {
        public Map<String, Object> outputData;
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject obj) {
            // The adapter is bound to Map<String, Object> only, so it governs outputData, and a
            // new Gson is built on each parse.
            try {
                // Whole numbers of the output are read as int, as the callers cast them.
                data = new com.google.gson.GsonBuilder().registerTypeAdapter(new com.google.gson.reflect.TypeToken<Map<String, Object>>() {
                }.getType(), new com.mm.android.mobilecommon.utils.MapTypeAdapter()).create().fromJson(obj.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                // data stays null when the reply does not parse
                e.printStackTrace();
            }
        }
    }
}
