/*
 * Sends the device.manager.UserDeviceInfoToBindGet call with identifiers taken from data,
 * serialized by Gson for buildSaasApi, and reads the reply into a flat ResponseData of twenty
 * String fields.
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
// device.manager.UserDeviceInfoToBindGet
//
public class UserDeviceInfoToBindGet extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("device.manager.UserDeviceInfoToBindGet", new Gson().toJson(data), "3421");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    /**
     * Gson omits null fields, so only the identifiers actually set are sent; setting just one of
     * them produces a one-key payload.
     */
    public static class RequestData {
        public String deviceId;
        public String deviceCodeModel;
        public String deviceModelName;
        public String imeiCode;
        public String ncCode;
    }

    /**
     * Each field is a String, yet Gson still fills it from a JSON number or boolean by storing its
     * text, so a channelNum of 4 arrives as "4"; an object or array under one of these keys,
     * however, fails the whole parse.
     */
    public static class ResponseData {
        public String deviceExist;
        public String bindStatus;
        public String userAccount;
        public String accessType;
        public String status;
        public String wifiConfigMode;
        public String wifiConfigModeOptional;
        public String brand;
        public String family;
        public String deviceModel;
        public String modelName;
        public String deviceModelNameAlias;
        public String catalog;
        public String ability;
        public String type;
        public String wifiTransferMode;
        public String channelNum;
        public String watchSetupVideoUrl;
        public String port;
        public String canBeBind;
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
