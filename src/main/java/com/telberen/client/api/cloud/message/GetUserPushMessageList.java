/*
 * Pages through the user's push messages via cloud.message.GetUserPushMessageList, using a message
 * id and a count. build() serializes both with Gson at call time. parseData turns the reply into a
 * list of message summaries with links, template parameters, time, title and type.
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

public class GetUserPushMessageList extends SaasApiRequest {
    public static class RequestData{
        /**
         * msgId and count are primitives, so an unset request sends both as 0.
         */
        public long msgId;
        public int count;
    }

    public static class ResponseData{
        public static class MessagesElement{
			public String  contentH5Url;
			public long    msgId;
			public String  sharedId;
			public String  skipUrl;
			public String  templateParam;
			public String  time;
			public String  title;
            /**
             * type is an int in this list entry but a String in GetUserPushMessageDetail's reply.
             */
            public int     type;
        }

        public List<MessagesElement> messages = new ArrayList<MessagesElement>();
    }
    
    public RequestData data = new RequestData();
    
    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("cloud.message.GetUserPushMessageList", gson.toJson(data), "19023");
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
