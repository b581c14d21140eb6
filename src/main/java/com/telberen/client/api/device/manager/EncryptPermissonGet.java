/*
 * Reads one boolean flag and sends no parameters. build() serializes the empty RequestData as {}
 * for buildSaasApi, and parseData on the Response from createResponse() maps encryptFlag.
 */
package com.telberen.client.api.device.manager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

//
// device.manager.EncryptPermissonGet
//
public class EncryptPermissonGet extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("device.manager.EncryptPermissonGet", new Gson().toJson(data), "3421");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    /**
     * No fields, so every call sends the same body.
     */
    public static class RequestData {
    }

    public static class ResponseData {
        /**
         * Primitive, so a reply without encryptFlag reads as false, the same as an explicit false.
         */
        public boolean encryptFlag;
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
