/*
 * Sends the share.device.ConfirmQRCodeShare call, with sharedId, confirm and functions serialized
 * by Gson for buildSaasApi, and reads the reply into an empty ResponseData.
 */
package com.telberen.client.api.share.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

//
// share.device.ConfirmQRCodeShare
//
public class ConfirmQRCodeShare extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("share.device.ConfirmQRCodeShare", new Gson().toJson(data), "3421");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public String sharedId;
        /**
         * Being a primitive boolean, confirm is always written to the JSON, as false unless it is
         * set; the two String fields are omitted while null.
         */
        public boolean confirm;
        public String functions;
    }

    public static class ResponseData {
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
