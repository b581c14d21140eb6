/*
 * Writes storage-card identification data to a device through transfer.device.StorageCidInfoSet.
 * RequestData nests a Content block that mirrors the fields StorageCidInfoGet returns, without
 * peRemain and with two added time strings. At build time Gson turns the whole tree into the body,
 * url included. The reply holds nothing this code reads beyond _nouse, so a successful parse
 * mainly shows that the reply was well-formed JSON.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

//
// transfer.device.StorageCidInfoSet
//
public class StorageCidInfoSet extends SaasApiRequest {

    public StorageCidInfoSet.RequestData data = new StorageCidInfoSet.RequestData();

    @Override
    public boolean build() {
        // Every primitive in Content is serialized even when left at zero, so an unfilled request
        // sends manufacID 0, productRevision 0 and year 0 instead of omitting them.
        return this.buildSaasApi("transfer.device.StorageCidInfoSet", new Gson().toJson(this.data), "3421");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {
        /**
         * Any reply key other than _nouse is ignored, and _nouse stays 0 when it is absent.
         */
        public int _nouse;
    }

    /**
     * 设置远程设备存储卡信息
     */
    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonObject) {
            Gson gson = new Gson();
            try {
                // data is non-null after any well-formed reply, even {}, because Gson builds the
                // object whatever keys are present.
                data = gson.fromJson(jsonObject.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                // Only a parse failure is caught, and it is just printed, leaving data null on a
                // fresh Response.
                e.printStackTrace();
            }
        }
    }

    public static class RequestData {
        /**
         * The same path as the read request's "/device/storage/cidinfo". Both go into the
         * body as "url".
         */
        public final String url = "/device/storage/cidinfo";
        /**
         * 设备ID
         */
        public String deviceId;

        /**
         * This is pre-built so nested values can be assigned directly, such as data.content.peMax
         * = 10000, without creating objects first.
         */
        public Content content = new Content();

        public static class Content {
            /**
             * 制造商ID
             */
            public int manufacID;
            /*厂商名称*/
            public String oemID;
            /**
             * 产品名称
             */
            public String productName;
            /**
             * 产品版本号 1.2 ~ 8.4
             */
            public int productRevision;
            /**
             * 产品序列号
             */
            public int productSerialNum;
            /**
             * 生产日期
             */
            public ManufacDate manufacDate=new ManufacDate ();
            /**
             * This nested type is separate from StorageCidInfoGet's ManufacDate, so copy year and
             * month one by one when echoing a read value back.
             */
            public  static  class ManufacDate {
                /**
                 * 具体年份
                 * 2000 ~ 2255
                 */
                public int year;
                /** 具体月份1 ~ 12*/
                public int month;
            }
            /**
             * 总空间单位 最大3133440
             */
            public long totalBytes;
            /**
             * 最大可用PE次数
             */
            public int peMax;
            /*本地时间*/
            public String localTime;

            /*时间*/
            public String time;

        }
    }
}
