/*
 * Asks cloud.message.GetDeviceLatestAlarmMessage for the latest alarms of several devices, each
 * narrowed to chosen channels and APs, and parses the reply into per-device lists of channel
 * alarms and AP alarms. The caller adds DeviceListElement entries before build() serializes data.
 * The Response from createResponse() then fills data from the reply.
 */
package com.telberen.client.api.cloud.message;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

//
// cloud.message.GetDeviceLatestAlarmMessage
//
public class GetDeviceLatestAlarmMessage extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("cloud.message.GetDeviceLatestAlarmMessage", new Gson().toJson(data), "3421");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public List<DeviceListElement> deviceList = new ArrayList<>();

        /**
         * There is one entry per device. channelIds and apIds start empty and go out as empty
         * arrays unless they are filled.
         */
        public static class DeviceListElement {
            public String deviceId;
            public List<String> channelIds = new ArrayList<>();
            public List<String> apIds = new ArrayList<>();
        }
    }

    public static class ResponseData {
        public List<AlarmListElement> alarmList = new ArrayList<>();

        /**
         * Holds a device's results in two lists: channel alarms keyed by channelId and AP alarms
         * keyed by apId. Each list starts empty, so a missing key leaves an empty list.
         */
        public static class AlarmListElement {
            public String deviceId;
            public List<ChnAlarmsElement> chnAlarms = new ArrayList<>();
            public List<ApAlarmsElement> apAlarms = new ArrayList<>();

            public static class ChnAlarmsElement {
                public String channelId;
                public long alarmId;
                public String name;
                public String type;
                public List<String> smartDetectList = new ArrayList<>();
                /**
                 * Because unread is a primitive int, it reads 0 when the reply omits it. The same
                 * holds for unread in ApAlarmsElement.
                 */
                public int unread;
                public String token;
                public String time;
                public String thumbUrl;
                public List<String> picUrl = new ArrayList<>();
                public String remark;
                public String title;
                public String lrecordStopTime;
            }

            public static class ApAlarmsElement {
                public String apId;
                public long alarmId;
                public String name;
                public String type;
                public int unread;
                public String time;
                /**
                 * hasLinkage is a primitive boolean, so it reads false when absent. alarmId here
                 * and in ChnAlarmsElement is a long, which matches the request fields of the
                 * linkage and delete calls.
                 */
                public boolean hasLinkage;
                public String apType;
                public String title;
            }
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
