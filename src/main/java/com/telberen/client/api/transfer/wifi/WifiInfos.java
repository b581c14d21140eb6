/*
 * Fetches a device's Wi-Fi information through transfer.wifi.WifiInfos, posting the fixed path
 * /device/wifi/info with a deviceId. The reply gives an enable flag as text and a list of access
 * points, each with SSID, auth mode, signal level, BSSID, status, repeater flag and alias.
 * CurrentWifiInfoGet covers similar data under another API name and element type.
 */
package com.telberen.client.api.transfer.wifi;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

//
// transfer.wifi.WifiInfos
//
public class WifiInfos extends SaasApiRequest {

    public WifiInfos.RequestData data = new WifiInfos.RequestData();

    @Override
    public boolean build() {
        // Because RequestData holds a url field, the body looks like
        // {"url":"/device/wifi/info","deviceId":"d1"}.
        return this.buildSaasApi("transfer.wifi.WifiInfos", new Gson().toJson(this.data), "35295");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {
        /**
         * 是否开启Wifi
         */
        public String enable;
        /**
         * This defaults to an empty list, so iterating needs no null check when the reply omits
         * infos.
         */
        public List<InfosElement> infos = new ArrayList<>();

        /**
         * This element differs in shape from CurrentWifiInfoGet's WifiInfoElement: it has auth and
         * status and lacks the channel fields, so the two are not interchangeable.
         */
        public static class InfosElement {
            /**
             * wifi站点名称
             */
            public String SSID;
            /**
             * 添加一个访问点的交换方式如下：
             * NONE，开放式（无需密码）
             * WPA-WPA2/PSK加密，
             * WEP，WEP加密 WPA2/PSK
             * WPA-WPA2/PSK加密
             */
            public String auth;
            /**
             * 信号强度 0~3
             */
            public int intensity;
            /**
             * 添加一个访问点的mac地址如： 11：22:33:44:55:66
             */
            public String BSSID;
            /**
             * 返回状态(-1)
             */
            public String status;
            /**
             * 是否为中继器
             */
            public String isRepeater;
            /**
             * 别名
             */
            public String alias;
        }
    }

    /**
     * 获取远程设备Wifi信息
     */
    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonObject) {
            Gson gson = new Gson();
            try {
                // enable and isRepeater are Strings, so a JSON true arrives as "true" and must be
                // compared as text.
                data = gson.fromJson(jsonObject.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                // The stack trace is printed, and callers see only an unchanged, possibly null
                // data.
                e.printStackTrace();
            }
        }
    }

    public static class RequestData {
        public final String url = "/device/wifi/info";
        /**
         * 设备ID
         */
        public String deviceId;
    }
}
