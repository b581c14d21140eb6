/*
 * Asks for the linkage of one door: doorId is serialized with Gson for buildSaasApi under
 * "device.doorbell.LinkageByDoorIdGet", and parseData copies the reply into ResponseData, whose
 * infos stay an untyped Gson array.
 */
package com.telberen.client.api.device.doorbell;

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
// device.doorbell.LinkageByDoorIdGet
//
public class LinkageByDoorIdGet extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("device.doorbell.LinkageByDoorIdGet", new Gson().toJson(data), "3421");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        /**
         * If doorId is null, Gson omits the key and the request body is just {}.
         */
        public String doorId;
    }

    /**
     * infos has no initializer, so a reply without that key leaves it null and callers must check
     * before reading elements.
     */
    public static class ResponseData {
        /** The door's chimes (bellName, bellSN, relatedDoorbell), read as RelateChimeInfo. */
        public com.google.gson.JsonArray infos;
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
