/*
 * Reads which devices, APs and channels are configured for phone alarms. It uses the same paged
 * request shape (limit plus a bindId start point) as BindDeviceInfoListGet. build() serializes
 * data for strategy.phoneAlarm.PhoneAlarmDeviceGet, and the returned device entries hold only IDs
 * and names, with no status flags.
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
 * 获取手机告警的设备信息接口
 * <p>
 * 拉取指定App的绑定设备列表。
 */
public class PhoneAlarmDeviceGet extends SaasApiRequest {
    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        // The third argument is the same string the other phoneAlarm requests pass.
        return buildSaasApi("strategy.phoneAlarm.PhoneAlarmDeviceGet", new Gson().toJson(data), "3421");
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
                // A malformed reply is only printed, and data stays null.
                this.data = gson.fromJson(jData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }
    public static class ResponseData {
        /**
         * Starts empty, so a reply with no deviceList key gives zero entries instead of null.
         */
        public List<DeviceListElement> deviceList = new ArrayList<DeviceListElement>();
        public static class DeviceListElement {
            public String deviceId; // 设备ID
            public long bindId; // 绑定ID

            public List<ApListElement> apList = new ArrayList<ApListElement>();
            public static class ApListElement {
                public String apId; // AP ID
                public String apName; // AP名称
            }

            public List<ChannelListElement> channelList = new ArrayList<ChannelListElement>();
            public static class ChannelListElement {
                public String channelId; // 通道ID
                public String channelName; // 通道名称
            }

        }

    }

    // 请求
    public static class RequestData {
        public int limit;    // 每页大小
        /**
         * bindId is a primitive long, so the first page goes out with 0 when it is left unset.
         */
        public long bindId; // 翻页起点, 第一页不填
    }
}
