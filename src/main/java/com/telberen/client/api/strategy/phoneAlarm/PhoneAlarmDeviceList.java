/*
 * Lists alarm devices page by page using an offset and pageSize pair instead of a bindId cursor.
 * It reports online status for each device and each channel, plus AP names. build() serializes
 * data for strategy.phoneAlarm.PhoneAlarmDeviceList and Response binds the reply. hasNextFlag
 * tells the caller whether to request another page.
 */
package com.telberen.client.api.strategy.phoneAlarm;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 告警设备列表
 */
public class PhoneAlarmDeviceList extends SaasApiRequest {
    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("strategy.phoneAlarm.PhoneAlarmDeviceList", new Gson().toJson(data), "3421");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    // 响应
    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject jData) {
            Gson gson = new Gson();
            try {
                // On a JsonParseException only the trace is printed and data stays null.
                this.data = gson.fromJson(jData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }
    public static class ResponseData {
        /**
         * This is a String, so stop paging when it equals "0". Gson also reads a numeric value
         * into it.
         */
        public String hasNextFlag; // 0： 没有下一页
        //1：有下一页deviceList
        public List<DeviceListElement> deviceList = new ArrayList<DeviceListElement>();
        public static class DeviceListElement {
            public String deviceId;// 设备ID
            public String deviceModelPic;//设备型号国家 首选正常型号图标，其次是#小图标
            /**
             * The sense is inverted: 0 means online and 1 offline, unlike the 1 = enabled flags in
             * BindDeviceInfoListGet.
             */
            public String status; // 是否在线，0-在线，1-离线

            public List<ChannelListElement> channelList = new ArrayList<ChannelListElement>();
            public static class ChannelListElement {
                public String channelId; // 通道ID
                public String channelName;
                public String status; // 是否在线，0-在线，1-离线
            }
            public List<ApListElement> apList = new ArrayList<ApListElement>();
            public static class ApListElement {
                public String apId; // AP ID
                public String apName; // AP名称
            }
        }

    }

    // 请求
    public static class RequestData {
        public int pageSize;
        /**
         * The caller computes the offset; nothing here derives it. With pageSize 100, page 0 sends
         * offset 0 and page 1 sends offset 100.
         */
        public long offset;// 例如 ：第一页offset＝0，第二页offset＝100，依次offset＝第几页 * pageSize
    }
}
