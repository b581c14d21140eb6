/*
 * Sends the device.manager.UserDeviceBind call: build() turns the public data object into JSON
 * with Gson and passes it to buildSaasApi with the method name and "3421", and createResponse()
 * hands out a fresh Response whose parseData reads the reply into ResponseData.
 */
package com.telberen.client.api.device.manager;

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
// device.manager.UserDeviceBind
//
public class UserDeviceBind extends SaasApiRequest {

    /**
     * Set these fields before calling build(), which serializes them into a string at that moment;
     * Gson leaves any null field out of the JSON entirely.
     */
    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("device.manager.UserDeviceBind", new Gson().toJson(data), "3421");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public String deviceId;
        public String code;
        public String deviceKey;
        public String longitude;
        public String latitude;
        public String deviceUsername;
        public String devicePassword;
        public String imeiCode;
    }

    public static class ResponseData {
        public String bindStatus;
        public String deviceName;
        public String userAccount;
        public String recordSaveDays;
        public String streamType;
        public String level;
        public String strategyType;
        /**
         * Gson matches reply keys to field names exactly, so this value is filled only from a key
         * spelled seviceTime.
         */
        public String seviceTime;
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
