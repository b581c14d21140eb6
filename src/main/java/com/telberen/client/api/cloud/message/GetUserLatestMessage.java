/*
 * Asks cloud.message.GetUserLatestMessage for the newest message of each requested message type.
 * build() serializes the msgType list with Gson at call time. parseData turns the reply into a
 * list of message id and type pairs.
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

public class GetUserLatestMessage extends SaasApiRequest {
    public static class RequestData{
		/**
		 * An empty list is still serialized, so build() with no types added sends "msgType":[].
		 */
		public List<String> msgType = new ArrayList<String>();
    }

    public static class ResponseData{
		public static class MessagesElement{
			public long    msgId;
			public String  msgType;
		}
		public List<MessagesElement> messages = new ArrayList<MessagesElement>();
    }
    
    public RequestData data = new RequestData();
    
    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("cloud.message.GetUserLatestMessage", gson.toJson(data), "48931");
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
