/*
 * Pages through one device channel's alarm messages via cloud.message.GetDeviceAlarmMessage. The
 * time range, alarm type, id bounds and count are set on data before build(), which serializes
 * them with Gson. The reply is parsed into a name and a list of alarm entries, each with pictures,
 * detection results and a nested skip object. A JsonParseException during parsing is printed, and
 * data is left as it was.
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

public class GetDeviceAlarmMessage extends SaasApiRequest {
    public static class RequestData{
        public String channelId;
        public String beginTime;
        public String endTime;
        public String deviceId;
        public String alarmType;
        /**
         * beginAlarmId and endAlarmId are longs, so Gson sends them as 0 when unset. The Str
         * variants below are Strings and are left out while null. Setting one form does not clear
         * or fill the other.
         */
        public long beginAlarmId;
        public long endAlarmId;
		public String beginAlarmIdStr;
		public String endAlarmIdStr;
        /**
         * count is a primitive too and goes out as 0 if never assigned.
         */
        public int count;
    }

    public static class ResponseData{
        public static class AlarmsElement{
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
            public boolean hasLinkage;
            public boolean isVeriFace;
            public String labelType;
            public String remark;
            public String thumbUrl;
            public String time;
            public String token;
            public String type;
		    public int    typeInt;
		    public String title;
			public String subType;
			public String objectType;
			public String channelId;
			public String lrecordStopTime;
			
            public List<String> picUrl = new ArrayList<String>();
            public List<DetectElement> detect = new ArrayList<DetectElement>();
            /**
             * skip starts as an empty Skip, so it is non-null when the key is absent. An explicit
             * null in the reply overwrites it.
             */
            public Skip skip = new Skip();
			public List<String> smartDetectList = new ArrayList<String>();
        }

        public String name;
        public List<AlarmsElement> alarms = new ArrayList<AlarmsElement>();
    }
    
    public RequestData data = new RequestData();
    
    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("cloud.message.GetDeviceAlarmMessage", gson.toJson(data), "3421");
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
