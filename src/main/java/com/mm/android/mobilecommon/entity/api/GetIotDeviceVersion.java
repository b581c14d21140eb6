/*
 * Asks iot.manager.GetIotDeviceVersion whether a device can be upgraded and whether the upgrade is
 * forced. build serializes the requestData field, not a field named data, and passes it with the
 * method name and "3421" to buildSaasApi. The Response from createResponse parses the reply into
 * the two flags.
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
// iot.manager.GetIotDeviceVersion
//
public class GetIotDeviceVersion extends SaasApiRequest {

    public RequestData requestData = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("iot.manager.GetIotDeviceVersion", new Gson().toJson(requestData), "3421");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public String productId;
        public String deviceId;
    }

    public static class ResponseData {
        /**
         * Both flags are primitives and read as false when the reply omits them.
         */
        public boolean canBeUpgrade;
        public boolean forceUpgrade;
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
