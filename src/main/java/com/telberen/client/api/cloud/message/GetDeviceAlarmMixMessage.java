/*
 * Queries mixed alarm messages for one device channel and product through
 * cloud.message.GetDeviceAlarmMixMessage. The request mirrors GetDeviceAlarmMessage with an added
 * productId, and build() serializes it with Gson at call time. The reply becomes a name plus alarm
 * entries that carry detection results, picture lists, a nested skip object and a nested message
 * object. Parse failures are printed and leave data unassigned.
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

public class GetDeviceAlarmMixMessage extends SaasApiRequest {
    public static class RequestData{
		public String channelId;
		public String productId;
		public String beginTime;
		public String endTime;
		public String deviceId;
		public String alarmType;
		/**
		 * The long bounds are written as 0 when unset. The String bounds below are omitted while
		 * null, so each pair is sent independently of the other.
		 */
		public long beginAlarmId;
		public long endAlarmId;
		public String beginAlarmIdStr;
		public String endAlarmIdStr;
		public int count;
    }

    public static class ResponseData{
		public static class AlarmsElement{
			public static class Message{
				/**
				 * Gson reads this field from a JSON key spelled exactly like the field name, so
				 * renaming it changes which key is read.
				 */
				public String iot消息上报的outputData;
			}

			public static class Skip{
				public String view;
				public List<String> action = new ArrayList<String>();
			}

			public static class DetectElement{
				public String result;
				public String type;
			}

			public long alarmId;
			public String alarmIdStr;
			public String channelId;
			public List<DetectElement> detect = new ArrayList<DetectElement>();
			public boolean hasLinkage;
			public String hasMute;
			public boolean isVeriFace;
			public String labelType;
			public String lrecordStopTime;
			public String name;
			public String objectType;
			public List<String> picUrl = new ArrayList<String>();
			public String refId;
			public String remark;
			public String skipUrl;
			public List<String> smartDetectList = new ArrayList<String>();
			public String subType;
			public String thumbUrl;
			public String time;
			public String title;
			public String token;
			public String type;
			/**
			 * typeInt is a String in this entry, not an int as in GetDeviceAlarmMessage, so the
			 * two AlarmsElement classes cannot be swapped.
			 */
			public String typeInt;
			public Message message = new Message();
			public Skip skip = new Skip();
		}

        public String name;
        public List<AlarmsElement> alarms = new ArrayList<AlarmsElement>();
    }
    
    public RequestData data = new RequestData();
    
    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("cloud.message.GetDeviceAlarmMixMessage", gson.toJson(data), "102443");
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
