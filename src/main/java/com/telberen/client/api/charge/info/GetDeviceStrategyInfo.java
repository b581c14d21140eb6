/*
 * Requests the strategy state of one device for a charge type through
 * charge.info.GetDeviceStrategyInfo. build() serializes the data fields with Gson and passes the
 * method name with a fixed code, so set the fields before calling it. The reply becomes one
 * ResponseData with device-level status strings, a list of strategy entries and a list of switch
 * entries. Both lists start empty and stay empty when the reply omits them.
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

public class GetDeviceStrategyInfo extends SaasApiRequest {
    /**
     * Every field here is a String, including channelId, so any field left null is dropped from
     * the serialized request instead of being sent as a default value.
     */
    public static class RequestData{
		public String apId;
		public String bluetoothFlag;
		public String channelId;
		public String chargeType;
		public String deviceId;
		public String productId;
    }

    public static class ResponseData{
		public static class StrategyInfosElement{
			public String detailValidDesc;
			public String isAutoRew;
			/**
			 * strategyId is an int while the other strategy fields are strings. A non-numeric
			 * value in the reply makes Gson throw, and parseData then prints the trace and leaves
			 * data unassigned.
			 */
			public int strategyId;
			public String strategyInfo;
			public String strategyName;
			public String strategyStatus;
			public String strategyType;
			public String useDesc;
			public String validDesc;
		}
		public static class SwitchInfosElement{
			public int id;
			public String switchDesc;
			public String switchName;
			public String switchPic;
			public String switchStatus;
			public String switchType;
		}
		public String ability;
		public String buttonDesc;
		public String channelName;
		public String deviceModelPic;
		public String freeStrategyStatus;
		public String importDesc;
		public String isAllFree;
		public String isAutoRew;
		public String pic;
		public String serviceName;
		public String status;
		public String statusDesc;
		public String statusLine;
		public List<StrategyInfosElement> strategyInfos = new ArrayList<StrategyInfosElement>();
		public List<SwitchInfosElement> switchInfos = new ArrayList<SwitchInfosElement>();
    }
    
    public RequestData data = new RequestData();
    
    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("charge.info.GetDeviceStrategyInfo", gson.toJson(data), "37467");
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
