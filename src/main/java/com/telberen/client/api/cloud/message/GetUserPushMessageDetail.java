/*
 * Loads one push message by id through cloud.message.GetUserPushMessageDetail. build() serializes
 * the single msgId with Gson when called. The reply maps directly into ResponseData's flat fields:
 * channel, device, content, links, template parameters, time, title and type.
 */
package com.telberen.client.api.cloud.message;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class GetUserPushMessageDetail extends SaasApiRequest {
    public static class RequestData{
        /**
         * msgId is a long, so it goes out as 0 if never assigned.
         */
        public long msgId;
    }

    public static class ResponseData{
		public String channelId;
		public String content;
		public String contentH5Url;
		public String deviceId;
		public long   msgId;
		public String skipUrl;
		public String templateParam;
		public String time;
        public String title;
        public String type;
    }
    
    public RequestData data = new RequestData();
    
    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("cloud.message.GetUserPushMessageDetail", gson.toJson(data), "3421");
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
