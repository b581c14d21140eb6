/*
 * Fetches one page of devices bound to an app, each with its APs and channels and their enabled
 * flags. build() turns data into the Gson body for strategy.phoneAlarm.BindDeviceInfoListGet, and
 * Response.parseData binds the reply into ResponseData. Paging is driven by a limit and a bindId
 * starting point in the request, the same bindId type that each returned device carries.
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
 * 批量查询App绑定的设备列表
 * <p>
 * 拉取指定App的绑定设备列表。
 */
public class BindDeviceInfoListGet extends SaasApiRequest {
    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("strategy.phoneAlarm.BindDeviceInfoListGet", new Gson().toJson(data), "3421");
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
                // On a JsonParseException the trace is printed and data stays null, so callers
                // must null-check it.
                this.data = gson.fromJson(jData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        public String requiredModel; // 非空表示已有规则，但是当前设备不支持
        /**
         * Gson runs the no-argument constructor, so this list is created empty and a reply without
         * deviceList gives an empty list instead of null.
         */
        public List<DeviceListElement> deviceList = new ArrayList<DeviceListElement>();

        public static class DeviceListElement {
            public long bindId;
            public String deviceId;
            public String name;
            public String channelNum;
            public String deviceModel;
            public String deviceModelPic;//设备型号图标

            public List<ApListElement> apList = new ArrayList<ApListElement>();
            public List<ChannelListElement> channelList = new ArrayList<ChannelListElement>();

            public static class ApListElement {
                public String apId;
                public String apName;
                /**
                 * Kept as a String. Gson also reads a numeric JSON value into it, so test with
                 * equals("1") rather than comparing numbers.
                 */
                public String status; //开启状态 0-未开启 1-已开启
            }

            public static class ChannelListElement {
                public String channelId;
                public String channelName;
                public String status; //开启状态 0-未开启 1-已开启
            }
        }

    }

    // 请求
    public static class RequestData {
        public int limit;    // 每页大小
        /**
         * As a primitive long, bindId is always sent. Leaving it unset for the first page sends 0
         * instead of leaving the key out.
         */
        public long bindId; // 翻页起点, 第一页不填
    }
}
