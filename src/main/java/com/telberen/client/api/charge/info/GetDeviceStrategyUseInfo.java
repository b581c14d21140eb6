/*
 * Reads whether a strategy is in use on one device channel through
 * charge.info.GetDeviceStrategyUseInfo. The three request strings are serialized with Gson when
 * build() is called. Nulls are omitted. The reply becomes one status string plus a list of switch
 * type and status pairs.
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

public class GetDeviceStrategyUseInfo extends SaasApiRequest {
    public static class RequestData{
		public String channelId;
		public String chargeType;
		public String deviceId;
    }

    public static class ResponseData{
		public static class SwitchListElement{
			public String switchStatus;
			public String switchType;
		}
		public String strategyStatus;
		/**
		 * The list stays empty if the reply has no switchList key, but becomes null if the reply
		 * sends null.
		 */
		public List<SwitchListElement> switchList = new ArrayList<SwitchListElement>();
    }
    
    public RequestData data = new RequestData();
    
    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("charge.info.GetDeviceStrategyUseInfo", gson.toJson(data), "38130");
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
