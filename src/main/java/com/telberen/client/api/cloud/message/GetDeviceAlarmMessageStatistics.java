/*
 * Requests per-date alarm counts for one device channel through
 * cloud.message.GetDeviceAlarmMessageStatistics. build() serializes the date range and label type
 * filter with Gson when it is called. The reply becomes a list of dated entries, each with a total
 * and a breakdown of count, colour, icon and type per alarm kind.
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

public class GetDeviceAlarmMessageStatistics extends SaasApiRequest {
    public static class RequestData{
        public String channelId;
        public String startDate;
        public String endDate;
        public String deviceId;
        /**
         * An empty list is still serialized, so leaving it untouched sends "labelTypes":[]. Only
         * setting it to null removes the key.
         */
        public List<String> labelTypes = new ArrayList<String>();
    }

    public static class ResponseData{
        public static class StatisticsElement{
            public static class AlarmsElement{
                public int count;
                public String color;
                public String icon;
                public String type;
            }

            public String date;
            public List<AlarmsElement> alarms = new ArrayList<AlarmsElement>();
			/**
			 * totalCount stays 0 when the reply omits it, which cannot be told apart from a real
			 * zero count.
			 */
			public int totalCount;
        }

        public List<StatisticsElement> statistics = new ArrayList<StatisticsElement>();
    }
    
    public RequestData data = new RequestData();
    
    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("cloud.message.GetDeviceAlarmMessageStatistics", gson.toJson(data), "108998");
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
