/*
 * Queries a device's storage health through transfer.device.StorageLifeGet at the fixed path
 * /device/storage/life/query. The reply maps onto chan, a serial number and an integer health
 * percentage.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

//
// transfer.device.StorageLifeGet
//
public class StorageLifeGet extends SaasApiRequest {

    public StorageLifeGet.RequestData data = new StorageLifeGet.RequestData();

    @Override
    public boolean build() {
        return this.buildSaasApi("transfer.device.StorageLifeGet", new Gson().toJson(this.data), "3421");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {
        /**
         * chan is read as text whichever JSON scalar the reply sends for it.
         */
        public String chan;
        /**
         * 序列号
         */
        public String sn;
        /**
         * void
         * 硬盘健康度百分比
         */
        public int percent;
    }

    /**
     * 远程设备存储寿命
     */
    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonObject) {
            Gson gson = new Gson();
            try {
                // percent is an int, so a missing key leaves 0, which cannot be told apart from a
                // reported 0 percent. A fractional value such as 87.5 fails the whole parse.
                data = gson.fromJson(jsonObject.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                // The error is only printed, so after a failed parse data remains null on a fresh
                // Response.
                e.printStackTrace();
            }
        }
    }

    public static class RequestData {
        public final String url = "/device/storage/life/query";
        /**
         * 设备ID
         */
        public String deviceId;

    }
}
