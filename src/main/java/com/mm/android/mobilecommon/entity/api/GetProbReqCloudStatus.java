/*
 * Asks the iot.manager.GetProbReqCloudStatus call about one device and reads its reply. The caller
 * sets data.deviceId, and build serializes data with Gson and passes the JSON to buildSaasApi
 * together with the method name. The Response from createResponse then parses the reply into
 * ResponseData.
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
// iot.manager.GetProbReqCloudStatus
//
public class GetProbReqCloudStatus extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("iot.manager.GetProbReqCloudStatus", new Gson().toJson(data), "3421");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        /**
         * Gson leaves a null id out of the JSON, so the request then goes out as an empty object.
         */
        public String deviceId;
    }

    /**
     * A reply without status leaves it at 0, so that case never reads as 10000; the two strings
     * stay null when absent.
     */
    public static class ResponseData {
        /** 10000 once the paired device is on the cloud and bound to the account; else the reason. */
        public int status;
        public String deviceName;
        public String userAccount;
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
