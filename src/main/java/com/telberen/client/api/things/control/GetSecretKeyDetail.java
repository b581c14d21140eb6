/*
 * Fetches the details of one key on a device, named by deviceId, type and keyId. build turns data
 * into JSON with Gson for buildSaasApi. The Response from createResponse parses the reply into
 * ResponseData.
 */
package com.telberen.client.api.things.control;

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
// things.control.GetSecretKeyDetail
//
public class GetSecretKeyDetail extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("things.control.GetSecretKeyDetail", new Gson().toJson(data), "3421");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public String deviceId;
        public String type;
        public String keyId;
    }

    public static class ResponseData {
        public String name;
        /**
         * Gson matches JSON keys to field names exactly as written, so this reads a key spelled
         * bManager; renaming the field breaks the mapping. Missing booleans stay false and missing
         * ints stay 0.
         */
        public boolean bManager;
        public int effectTime;
        public boolean bHijackAlarm;
        public String location;
        public String phone;
        /**
         * Stays an empty list when the reply has no effectPeriod key.
         */
        public List<EffectPeriodElement> effectPeriod = new ArrayList<>();
        public static class EffectPeriodElement {
            public String period;
            public String beginTime;
            public String endTime;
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
