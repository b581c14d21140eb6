package com.mm.android.mobilecommon.entity.api;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

//
// iot.message.GetIotAlarmMessageByRefIdList
//
public class GetIotAlarmMessageByRefIdList extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("iot.message.GetIotAlarmMessageByRefIdList", new Gson().toJson(data), "3421");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public String deviceId;
        public String productId;
        public List<Integer> refId;
        public String beginTime;
        public String endTime;
    }

    public static class ResponseData {
        public List<AlarmElement> alarms = new ArrayList<>();
        public static class AlarmElement {
            public String alarmId;
            public String refId;
            public List<String> errorPageUrls = new ArrayList<>();
            public String title;
            /** The event's inputs by ref (a clean record: its mode, area, time, status, start time). */
            public Map<String, Object> content;
            /** The files that go with the event (a clean record's map and path). */
            public List<GetMapFile.Response.FileUrlResponseData> fileList;
        }
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject obj) {
            try {
                data = new Gson().fromJson(obj.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                // data stays null when the reply does not parse
                e.printStackTrace();
            }
        }
    }
}
