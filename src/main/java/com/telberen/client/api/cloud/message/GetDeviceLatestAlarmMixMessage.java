/*
 * Fetches the latest alarms for several devices in one call through
 * cloud.message.GetDeviceLatestAlarmMixMessage. The request is a list of devices, each giving its
 * product id and the ap and channel ids to query. build() serializes it with Gson and passes the
 * same fixed code as GetDeviceAlarmMixMessage. parseData maps the reply into one AlarmListElement
 * per device. Each element splits its alarms into a channel list, an ap list and a single
 * device-level alarm, and each group has its own nested Skip or Message types.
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

public class GetDeviceLatestAlarmMixMessage extends SaasApiRequest {
    public static class RequestData{
		public static class DeviceListElement{
			public String deviceId;
			public String productId;
			public List<String> apIds = new ArrayList<String>();
			public List<String> channelIds = new ArrayList<String>();
		}
		/**
		 * Starts empty, so calling build() before adding devices sends "deviceList":[].
		 */
		public List<DeviceListElement> deviceList = new ArrayList<DeviceListElement>();
    }

    public static class ResponseData{
		public static class AlarmListElement{
			public static class ChnAlarmsElement{
				public static class Skip{
					public String view;
					public List<String> action = new ArrayList<String>();
				}
				public static class DetectElement{
					public String result;
					public String type;
				}
				public static class Message{
					/**
					 * Message has only _nouse, so Gson reads nothing from a message object except
					 * a key of that exact name. Other keys are ignored.
					 */
					public int _nouse;
				}
				public long alarmId;
				public String alarmIdStr;
				public String channelId;
				public List<DetectElement> detect = new ArrayList<DetectElement>();
				public String lrecordStopTime;
				public String name;
				public String objectType;
				public List<String> picUrl = new ArrayList<String>();
				public String refId;
				public String remark;
				public String skipUrl;
				public List<String> smartDetectList = new ArrayList<String>();
				public String thumbUrl;
				public String time;
				public String title;
				public String token;
				public String type;
				public int typeInt;
				public int unread;
				public Skip skip = new Skip();
				public Message message = new Message();
			}
			public static class ApAlarmsElement{
				public static class Skip{
					public String view;
					public List<String> action = new ArrayList<String>();
				}
				/**
				 * alarmId is a long here and in ChnAlarmsElement but a String in DeviceAlarm, so
				 * ids from these groups need conversion before comparison.
				 */
				public long alarmId;
				public String apId;
				public String apType;
				public boolean hasLinkage;
				public String name;
				public String refId;
				public String skipUrl;
				public String time;
				public String title;
				public String type;
				public int unread;
				public Skip skip = new Skip();
			}
			public static class DeviceAlarm{
				public static class Message{
					public int _nouse;
				}
				public static class FileListElement{
					public String downloadUrl;
					public String eTag;
					public String refId;
				}
				public String alarmId;
				public String refId;
				/**
				 * skip is a plain String in DeviceAlarm, while the channel and ap entries map it
				 * to a nested Skip object. A reply sending an object here makes Gson throw, and
				 * parseData then leaves data unassigned.
				 */
				public String skip;
				public String skipUrl;
				public String time;
				public String title;
				public String token;
				public int unread;
				public Message message = new Message();
				public List<String> errorPageUrls = new ArrayList<String>();
				public List<FileListElement> fileList = new ArrayList<FileListElement>();
			}
			public String deviceId;
			public String productId;
			public List<ChnAlarmsElement> chnAlarms = new ArrayList<ChnAlarmsElement>();
			/**
			 * Stays an empty DeviceAlarm when the key is absent, but becomes null if the reply
			 * sends null.
			 */
			public DeviceAlarm deviceAlarm = new DeviceAlarm();
			public List<ApAlarmsElement> apAlarms = new ArrayList<ApAlarmsElement>();
		}

        public List<AlarmListElement> alarmList = new ArrayList<AlarmListElement>();
    }
    
    public RequestData data = new RequestData();
    
    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("cloud.message.GetDeviceLatestAlarmMixMessage", gson.toJson(data), "102443");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
    
    public static class Response extends SaasApiResponse {
        
        public ResponseData data;
        
        @Override
        public void parseData(JSONObject obj) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(obj.toString(), ResponseData.class);
            } catch (JsonParseException e) {
				e.printStackTrace();
            }
        }
    }
}
