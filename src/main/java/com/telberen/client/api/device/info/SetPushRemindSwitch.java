/*
 * Sends channelId, deviceId and an enable flag as JSON to buildSaasApi under
 * device.info.SetPushRemindSwitch. The parsed reply holds nothing the code reads beyond the _nouse
 * int field.
 */
package com.telberen.client.api.device.info;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class SetPushRemindSwitch extends SaasApiRequest {
    public static class ResponseData {
        /**
         * Stays 0 unless the reply JSON has a key named _nouse.
         */
        public int _nouse;
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonObject) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(jsonObject.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    } 

    public static class RequestData {
        public String channelId; 
        public String deviceId; 
        /**
         * Primitive, so it is always serialized: leaving it unset sends enable false instead of
         * omitting the key.
         */
        public boolean enable; 
    } 


    public RequestData data=new RequestData();


    @Override
    public boolean build() {
        return buildSaasApi("device.info.SetPushRemindSwitch", new Gson().toJson(data), "3421");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
