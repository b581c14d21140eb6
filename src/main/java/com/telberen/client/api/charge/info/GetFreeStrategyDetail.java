/*
 * Fetches the free-service details for a device channel through charge.info.GetFreeStrategyDetail.
 * It passes the same fixed code as FreeStrategySet. build() serializes the data fields at call
 * time. parseData maps the reply's freeDetails array into entries that mirror FreeStrategySet's
 * service entries, plus name, description, colour and picture strings.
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

public class GetFreeStrategyDetail extends SaasApiRequest {
    public static class RequestData{
		public String operate;
		public String deviceId;
		/**
		 * channelId is an int, so Gson writes it even when unset and sends "channelId":0. The
		 * String fields above are left out while null.
		 */
		public int channelId;
    }

    public static class ResponseData{
		public static class FreeDetailsElement{
			public String capacity;
			public String phoneAlarmCont;
			public String serviceDesc;
			public String serviceName;
			public String serviceNameColor;
			public String servicePic;
			public long serviceTime;
			public String serviceType;
			public String streamType;
		}
		public List<FreeDetailsElement> freeDetails = new ArrayList<FreeDetailsElement>();
    }
    
    public RequestData data = new RequestData();
    
    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("charge.info.GetFreeStrategyDetail", gson.toJson(data), "73406");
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
