/*
 * Asks a device for the capacity of its recording storage through
 * transfer.device.StorageCapacityGet. The request body carries a fixed url path and a deviceId.
 * Response.parseData turns the reply into ResponseData, which holds the medium, total and used
 * byte counts, a media list and an error description.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

//
// transfer.device.StorageCapacityGet
//
public class StorageCapacityGet extends SaasApiRequest {

    public StorageCapacityGet.RequestData data = new StorageCapacityGet.RequestData();

    @Override
    public boolean build() {
        // Gson also serializes the final url field, so a deviceId of "d1" yields a body with
        // "url":"/device/storage/capacity" and "deviceId":"d1".
        return this.buildSaasApi("transfer.device.StorageCapacityGet", new Gson().toJson(this.data), "3421");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {
        /**
         * 数据存储的地方：SD , CLOUD
         */
        public String media;
        /**
         * void(4)
         * status = [inisat, insertation,formatStart,\n
         * formatEnd,delete,deleteAll,offline]
         * 存储类型：1 存储
         */
        public String type;
        /**
         * 总空间单位字节
         */
        public long totalBytes;
        /**
         * 使用的空间单位字节
         */
        public long usedBytes;
        /**
         * list of rec media
         */
        public List<String> mediaList = new ArrayList<>();
        /**
         * This is initialised so desc is non-null after parsing a reply that omits the key, in
         * which case errorCode stays null. An explicit "desc":null still sets it to null.
         */
        public  Desc desc=new Desc();
        public static class  Desc{
            public String errorCode;
        }
    }

    /**
     * 获取远程设备存储容量信息
     */
    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonObject) {
            Gson gson = new Gson();
            try {
                // totalBytes and usedBytes are long, so sizes beyond the int range parse. Their
                // difference gives the bytes left, so 1000 and 250 leave 750.
                data = gson.fromJson(jsonObject.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                // The parse error is only printed, so data stays null on a fresh Response and
                // callers must check it.
                e.printStackTrace();
            }
        }
    }

    public static class RequestData {
        public final String url = "/device/storage/capacity";
        /**
         * 设备ID
         */
        public String deviceId;

    }
}
