/*
 * Requests the Wi-Fi information of a device under the API name things.wifi.CurrentWifiInfoGet.
 * The caller fills data and calls build, which serializes data with Gson and passes it, with the
 * API name and a fixed code string, to buildSaasApi. createResponse then supplies a Response whose
 * parseData maps the reply's JSON object onto ResponseData. Field names must match the JSON keys
 * exactly, including case, such as SSID and BSSID.
 */
package com.telberen.client.api.things.wifi;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

//
// things.wifi.CurrentWifiInfoGet
//
public class CurrentWifiInfoGet extends SaasApiRequest {

    /**
     * This is a mutable payload that build reads only when it is called, so set deviceId and
     * channels before calling build.
     */
    public CurrentWifiInfoGet.RequestData data = new CurrentWifiInfoGet.RequestData();

    @Override
    public boolean build() {
        // Gson leaves out null fields, so an unset deviceId is dropped. channels is always sent,
        // and with nothing added it goes out as [].
        return this.buildSaasApi("things.wifi.CurrentWifiInfoGet", new Gson().toJson(this.data), "48054");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {
        /**
         * 无线Wifi信息
         */
        public List<WifiInfoElement> wifiInfo = new ArrayList<>();

        public static class WifiInfoElement {
            /**
             * 别名，如 dayday、repeater_04DE
             */
            public String alias;
            /**
             * 信号强度。如 ++++
             */
            public String sigStrength;

            /**
             * 二次研发定制
             * 信号强度。0～3
             */
            public int intensity;

            /**
             * WiFi SSID
             */
            public String SSID;
            /**
             * WiFi BSSID
             */
            public String BSSID;
            /**
             * 通道ID 如 2,5
             */
            public String channelId;
            /**
             * 国内值如 1、2、3（2.4G），36、40、44（5G）
             */
            public String channel;
            /**
             * 是否为中继器 true ，否 false
             */
            public String isRepeater;

            /**
             * linkEnable stays false when the reply omits it, so a false value does not prove the
             * key was sent.
             */
            public boolean linkEnable;

        }

    }

    /**
     * 无线Wifi信息
     */
    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonObject) {
            Gson gson = new Gson();
            try {
                // Gson ignores unknown keys and leaves missing ones at their initial values. For
                // example, a reply without wifiInfo keeps the empty list instead of producing
                // null.
                data = gson.fromJson(jsonObject.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                // On malformed JSON the error is only printed, and data keeps its previous value,
                // which is null for a fresh Response.
                e.printStackTrace();
            }
        }
    }

    public static class RequestData {
        /**
         * 设备ID
         */
        public String deviceId;
        /**
         * 通道ID，默认：-1
         */
        public List<Integer> channels = new ArrayList<>();

    }
}
