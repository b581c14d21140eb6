/*
 * Looks up the details of a single device by id, reusing the device list shape of
 * DeviceDetailsInfoPageGet for the reply. The caller sets deviceId, and build() serializes data
 * with Gson for buildSaasApi. parseData on the Response from createResponse() reads the reply into
 * the subclass.
 */
package com.telberen.client.api.device.list;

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
// device.list.DeviceDetailsInfoGetByDeviceId
//
public class DeviceDetailsInfoGetByDeviceId extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("device.list.DeviceDetailsInfoGetByDeviceId", new Gson().toJson(data), "3421");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        /**
         * When left null it is omitted from the JSON, giving the body {}.
         */
        public String deviceId;
    }

    /** The device list as DeviceDetailsInfoPageGet answers it (the fields only a page carries stay unset). */
    public static class ResponseData extends DeviceDetailsInfoPageGet.ResponseData {
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject obj) {
            try {
                // Gson fills inherited fields too, so deviceList and its nested elements come from
                // the superclass declaration.
                data = new Gson().fromJson(obj.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                // data stays null when the reply does not parse
                e.printStackTrace();
            }
        }
    }
}
