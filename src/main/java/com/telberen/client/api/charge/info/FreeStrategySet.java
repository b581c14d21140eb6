/*
 * Sends a charge.info.FreeStrategySet call made from a device id, an int channel id and a list of
 * service entries, and reads back a reply that has no fields of interest. Callers fill the public
 * data object before calling build(), because build() serializes it with Gson at that moment.
 * createResponse() supplies a Response, and its parseData() maps the reply JSON into ResponseData.
 */
package com.telberen.client.api.charge.info;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FreeStrategySet extends SaasApiRequest {
    public static class RequestData{
		public static class ServiceTypeElement{
			public String capacity;
			public String phoneAlarmCont;
			public long serviceTime;
			public String serviceType;
			public String streamType;
		}
		public int channelId;
		public String deviceId;
		/**
		 * Starts empty, so build() sends "serviceType":[] unless entries are added. Gson leaves
		 * the key out only if the list is set to null.
		 */
		public List<ServiceTypeElement> serviceType = new ArrayList<ServiceTypeElement>();
    }

    public static class ResponseData{
		/**
		 * The only field Gson can fill is one named _nouse, so it stays 0 unless the reply has
		 * that exact key.
		 */
		public int _nouse;
    }
    
    public RequestData data = new RequestData();
    
    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("charge.info.FreeStrategySet", gson.toJson(data), "73406");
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
