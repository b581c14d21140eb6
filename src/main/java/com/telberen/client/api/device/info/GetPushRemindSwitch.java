/*
 * Sends channelId and deviceId as JSON to buildSaasApi under device.info.GetPushRemindSwitch and
 * parses the reply into a single enable flag.
 */
package com.telberen.client.api.device.info;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class GetPushRemindSwitch extends SaasApiRequest {
    public static class ResponseData {
        /**
         * Primitive, so a reply without enable parses as false and can't be told apart from an
         * explicit false.
         */
        public boolean enable;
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
    } 


    public RequestData data=new RequestData();


    @Override
    public boolean build() {
        // Passes the same 3421 string as SetPushRemindSwitch; null Strings in data are left out of
        // the JSON.
        return buildSaasApi("device.info.GetPushRemindSwitch", new Gson().toJson(data), "3421");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
