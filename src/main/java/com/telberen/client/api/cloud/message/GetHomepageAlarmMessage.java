/*
 * Asks cloud.message.GetHomepageAlarmMessage for the alarms of several devices, each narrowed to
 * channels and APs with their own alarm-id lists. It parses a nested reply that holds, per device,
 * channel groups and AP groups, each with its own list of alarms. The caller builds deviceList
 * before build() serializes it, and createResponse() supplies the Response whose parseData fills
 * data.
 */
package com.telberen.client.api.cloud.message;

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
// cloud.message.GetHomepageAlarmMessage
//
public class GetHomepageAlarmMessage extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("cloud.message.GetHomepageAlarmMessage", new Gson().toJson(data), "3421");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public List<DeviceListElement> deviceList = new ArrayList<>();
        public static class DeviceListElement {
            public String deviceId;
            /**
             * Each list starts empty and is sent as an empty array if nothing is added.
             */
            public List<ChannelIdsElement> channelIds = new ArrayList<>();
            public List<ApIdsElement> apIds = new ArrayList<>();
            public static class ChannelIdsElement {
                /**
                 * This field is serialized under the key channalId exactly as spelled, since Gson
                 * uses the field name.
                 */
                public String channalId;
                /**
                 * alarmId is a list of strings with no initializer, so it is omitted from the JSON
                 * unless the caller sets it. The same holds in ApIdsElement.
                 */
                public List<String> alarmId;
            }
            public static class ApIdsElement {
                public String apId;
                public List<String> alarmId;
            }
        }
    }

    public static class ResponseData {
        public List<AlarmListElement> alarmList = new ArrayList<>();
        public static class AlarmListElement {
            public List<ChnAlarmsElement> chnAlarms = new ArrayList<>();
            public String deviceId;
            public List<ApAlarmsElement> apAlarms = new ArrayList<>();
            public static class ChnAlarmsElement {
                /**
                 * Alarms are grouped per channel here, with channelName beside channelId, unlike
                 * the flat entries of GetDeviceLatestAlarmMessage.
                 */
                public List<AlarmsElement> alarms = new ArrayList<>();
                public String channelId;
                public String channelName;
                public static class AlarmsElement {
                    public String alarmId;
                    public String type;
                    /**
                     * smartDetectList and picUrl have no initializer, so they are null rather than
                     * empty when the reply omits them.
                     */
                    public List<String> smartDetectList;
                    public String token;
                    public String time;
                    public String thumbUrl;
                    public List<String> picUrl;
                    public String remark;
                    public String title;
                    public String lrecordStopTime;
                    /**
                     * hasLinkage is a primitive boolean, so it reads false when absent. The same
                     * applies to hasLinkage and isStopSosAlarm in the AP alarm entries.
                     */
                    public boolean hasLinkage;
                    public String subType;
                    public String labelType;
                }
            }
            public static class ApAlarmsElement {
                public String messageFlag;
                public String apId;
                public List<AlarmsElement> alarms = new ArrayList<>();
                public String apName;
                public static class AlarmsElement {
                    public String alarmId;
                    public String type;
                    public String time;
                    public boolean hasLinkage;
                    public String subType;
                    public String title;
                    public boolean isStopSosAlarm;
                }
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
