/*
 * Reads the identification data of a device's storage card through
 * transfer.device.StorageCidInfoGet, posting the fixed path /device/storage/cidinfo with a
 * deviceId. The reply maps onto ResponseData: maker and OEM ids, product name, revision and serial
 * number, a year-and-month manufacture date, total bytes and PE counts. StorageCidInfoSet writes a
 * similar structure to the same path, so renaming a field here may need a matching change there.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

//
// transfer.device.StorageCidInfoGet
//
public class StorageCidInfoGet extends SaasApiRequest {

    public StorageCidInfoGet.RequestData data = new StorageCidInfoGet.RequestData();

    @Override
    public boolean build() {
        // Uses the same code string as StorageCapacityGet and the other storage requests in this
        // package.
        return this.buildSaasApi("transfer.device.StorageCidInfoGet", new Gson().toJson(this.data), "3421");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {
        /**
         * 制造商ID
         */
        public int manufacID;
        /**
         * OEM ID
         */
        public String oemID;
        /**
         * 产品名称
         */
        public String productName;
        /**
         * 产品版本号, [1.2 ~ 8.4]
         */
        public int productRevision;
        /**
         * 产品序列号x
         */
        public int productSerialNum;
        /**
         * 生产日期 ,生产年月 计算得出
         */
        public ManufacDate manufacDate =new ManufacDate() ;
        /**
         * This nested type is separate from the ManufacDate declared in StorageCidInfoSet, so a
         * value read here cannot be assigned there directly and must be copied field by field.
         */
        public static class ManufacDate {
            /**
             * 具体年份
             * 2001 ~ 2256
             */
            public int year;
            /**
             * 具体月份
             * 1~12
             */
            public int month;
        }
        /**
         * 总空间单位字节 MAX：3133440
         */
        public long totalBytes;
        /**
         * PE使用次数  字符串
         */
        public String peRemain;
        /**
         * 最大可用PE次数 10000
         */
        public int peMax;
    }

    /**
     * 获取远程设备存储卡信息
     */
    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonObject) {
            Gson gson = new Gson();
            try {
                // peRemain is a String while peMax is an int, so a numeric peRemain in the reply
                // is read as its text: 120 becomes "120".
                data = gson.fromJson(jsonObject.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                // The failure is only printed, and data remains whatever it was before, which is
                // null on first use.
                e.printStackTrace();
            }
        }
    }

    public static class RequestData {
        public final String url = "/device/storage/cidinfo";
        /**
         * 设备ID
         */
        public String deviceId;

    }
}
