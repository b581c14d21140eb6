/*
 * Fetches a device's basic information. The deviceId and productId from RequestData are turned
 * into JSON with Gson and passed to buildSaasApi as device.info.BasicInfoGet. The reply is bound
 * into ResponseData, which holds an access-point list, homepage entries, shortcuts, p2p settings
 * and a channel list. Nested lists and objects start non-null, so missing keys leave empty values
 * instead of null.
 */
package com.telberen.client.api.device.info;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BasicInfoGet extends SaasApiRequest {
    public static class ResponseData {
        public static class ApListElement {
            public String apId;
            public String apName;
            public String deviceId;
            public String icon;
            public String role;
            public String rules;
            public String shareToOthers;
            public String state;
            public String status;
        } 

        public static class HomepageElement {
            public String property;
            public String propertyArea;
            public String propertyContent;
            public String propertyIcon;
            public String propertyValue;
        } 

        /**
         * One element of channelList. It has its own ShortcutsElement class with the same four
         * fields as the top-level one, but the two are separate types and can't be assigned to
         * each other.
         */
        public static class ChannelListElement {
            public static class ShortcutsElement {
                public String action; 
                public String icon; 
                public String showModel; 
                public String title; 
            } 

            public String channelId;
            public String channelName;
            public String deviceId;
            public String lastOffLineTime;
            public String mediaConfig;
            public String picType;
            public String picUrl;
            public String productId;
            /**
             * Read as a String: a JSON number or boolean here becomes text, but a nested object or
             * array makes Gson throw, and parseData then leaves data unset.
             */
            public String propertiesMap;
            public String refs;
            public String role;
            public String rules;
            public String shareToOthers;
            public String status;
            public List<ShortcutsElement> shortcuts=new ArrayList(); 

        } 

        public static class UpgradePopInfo {
            public String popContent;
            public String popTitle;
            public String upgradePopInterval;
        } 

        public static class P2pConfig {
            public String account;
            public String password;
            /**
             * port and type are primitives and read as 0 when the p2pConfig object or these keys
             * are missing.
             */
            public int port;
            public int type;
        } 

        public static class ShortcutsElement {
            public String action; 
            public String icon; 
            public String showModel; 
            public String title; 
        } 

        public List<ApListElement> apList=new ArrayList(); 
        public String deviceId;
        public P2pConfig p2pConfig=new P2pConfig();
        public String name;
        public UpgradePopInfo upgradePopInfo=new UpgradePopInfo();
        public List<HomepageElement> homepage=new ArrayList(); 
        public List<ShortcutsElement> shortcuts=new ArrayList(); 
        public String status;
        public String catalog;
        public String role;
        public String productId;
        public int channelNum;
        /**
         * A long: a value outside the long range, or one with a fraction, fails the whole parse.
         */
        public long canary;
        public String uuid;
        public String modify;
        public String propertiesMap;
        public String icon;
        public String refs;
        public String rules;
        public String shareToOthers;
        public List<ChannelListElement> channelList=new ArrayList(); 
        /**
         * A missing supportAnHeng reads as false, the same as an explicit false.
         */
        public boolean supportAnHeng;
        public String action;
        public String alarmMode;
        public String canBeUpgrade;
    } 

    public static class RequestData {
        public String deviceId;
        public String productId;
    } 

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonObject) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(jsonObject.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    } 

    /**
     * Fill this in before build(), which serializes it. By default Gson leaves out null Strings,
     * so a request with only deviceId set carries no productId key.
     */
    public RequestData data=new RequestData();


    @Override
    public boolean build() {
        return buildSaasApi("device.info.BasicInfoGet", new Gson().toJson(data), "99279");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
