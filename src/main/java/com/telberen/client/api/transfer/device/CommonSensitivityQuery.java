/*
 * Reads back a sensitivity setting. data names the device and, inside content, the sn, chan and
 * type to look up. build() serializes that with Gson for buildSaasApi. The Response made by
 * createResponse() copies the reply's type, chan and gear into ResponseData, so the answer can be
 * checked against the request.
 */
package com.telberen.client.api.transfer.device;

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
// transfer.device.CommonSensitivityQuery
//
public class CommonSensitivityQuery extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        // Fields left null are dropped from the JSON, so an unset chan is simply absent rather
        // than sent as null.
        return buildSaasApi("transfer.device.CommonSensitivityQuery", new Gson().toJson(data), "3421");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public String deviceId;
        public Content content = new Content();
        public static class Content {
            public String sn;
            public String chan;
            public String type;
        }
    }

    /** The sensitivity of the type on the channel: its gear (level), as CommonSensitivityConfig sets it. */
    public static class ResponseData {
        public String type;
        public String chan;
        public String gear;
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject obj) {
            try {
                // Reply keys with no matching field are ignored, and a missing key leaves its
                // field null. So gear can be null even when data itself is not.
                data = new Gson().fromJson(obj.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                // data stays null when the reply does not parse
                e.printStackTrace();
            }
        }
    }
}
