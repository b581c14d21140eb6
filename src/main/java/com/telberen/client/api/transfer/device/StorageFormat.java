/*
 * Asks a device to format its storage through transfer.device.StorageFormat, posting the fixed
 * path /device/storage/format with the deviceId. The only field parsed from the reply is the
 * status string.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

//
// transfer.device.StorageFormat
//
public class StorageFormat extends SaasApiRequest {

    public StorageFormat.RequestData data = new StorageFormat.RequestData();

    @Override
    public boolean build() {
        // If deviceId is not set, Gson omits the key and the body carries only the url.
        return this.buildSaasApi("transfer.device.StorageFormat", new Gson().toJson(this.data), "3421");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {
        /**
         * void(200)
         */
        public String status;
    }

    /**
     * 格式化远程设备存储
     */
    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonObject) {
            Gson gson = new Gson();
            try {
                // status is a String, so a numeric status such as 200 in the reply arrives as
                // "200" and must be compared as text.
                data = gson.fromJson(jsonObject.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                // The exception is printed and swallowed, so a null data signals that parsing
                // never succeeded.
                e.printStackTrace();
            }
        }
    }

    public static class RequestData {
        public final String url = "/device/storage/format";
        /**
         * 设备ID
         */
        public String deviceId;

    }
}
