/*
 * Sends the vas.protect.DeviceStrategyList call with device identifiers in data, and reads back a
 * free-strategy status, one DeviceInfo and a list of strategies. build() serializes data with
 * Gson, and the Response made by createResponse() maps the reply onto ResponseData by exact key
 * names.
 */
package com.telberen.client.api.vas.protect;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DeviceStrategyList extends SaasApiRequest {
	public RequestData data = new RequestData();

	public boolean build() {
		// Default Gson leaves out null fields, so any of the three ids left unset is missing from
		// the JSON rather than sent as null.
		return buildSaasApi("vas.protect.DeviceStrategyList", new Gson().toJson(this.data), "100545");
	}

	public TelberenResponse createResponse() {
		return new Response();
	}

	public static class Response extends SaasApiResponse {
		public ResponseData data;

		public void parseData(JSONObject jsonObject) {
			Gson gson = new Gson();
			try {
				// On a JsonParseException the trace is printed and data stays null.
				this.data = gson.fromJson(jsonObject.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}

	public static class ResponseData {
		public String freeStrategyStatus;
		/**
		 * Both are built in advance, so a reply lacking deviceInfo or strategyList leaves an empty
		 * object and an empty list instead of null.
		 */
		public DeviceInfo deviceInfo = new DeviceInfo();
		public List<StrategyListElement> strategyList = new ArrayList<>();

		public static class StrategyListElement {
			public int allowDeviceNum;
			public int bindDeviceNum;
			public String endTime;
			public String grade;
			public long id;
			public int remaindDays;
			public boolean renewFlag;
			public long serviceTime;
			public String startTime;
			public String strategyStatus;
		}

		public static class DeviceInfo {
			public String channelId;
			public String deviceId;
			public String deviceModel;
			public String deviceModelPic;
			public String deviceName;
			public boolean lorrenoPaasFlag;
			public String productId;
		}
	}

	public static class RequestData {
		public String channelId;
		public String deviceId;
		public String productId;
	}
}
