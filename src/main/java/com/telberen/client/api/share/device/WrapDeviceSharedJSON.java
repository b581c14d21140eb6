/*
 * Sends share.device.WrapDeviceSharedJSON with a device, a product and a functions string, and
 * maps the reply into ResponseData. build() serializes data through Gson for buildSaasApi, and
 * createResponse() gives the Response that parseData fills. The reply's sharedId and functions are
 * Strings with the same names as fields of SharedByQRCode's request.
 */
package com.telberen.client.api.share.device;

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
// share.device.WrapDeviceSharedJSON
//
public class WrapDeviceSharedJSON extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("share.device.WrapDeviceSharedJSON", new Gson().toJson(data), "3421");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    /**
     * Gson drops null fields, so a request with only deviceId set serializes as
     * {"deviceId":"..."}.
     */
    public static class RequestData {
        public String deviceId;
        public String productId;
        public String functions;
    }

    public static class ResponseData {
        public String deviceId;
        public String deviceName;
        public String deviceModelName;
        /**
         * Not initialized, so this is null, not empty, when the reply has no images key.
         */
        public java.util.List<ImagesElement> images;
        public String sharedId;
        public String functions;

        /**
         * Each element of the reply array maps by key name, and any extra keys are skipped.
         */
        public static class ImagesElement {
            public String imageName;
            public String imageURI;
        }
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject obj) {
            try {
                // If the images value is not an array, Gson throws a JsonParseException subtype,
                // which this catch handles.
                data = new Gson().fromJson(obj.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                // data stays null when the reply does not parse
                e.printStackTrace();
            }
        }
    }
}
