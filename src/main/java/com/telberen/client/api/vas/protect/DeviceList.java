/*
 * Sends the vas.protect.DeviceList call: build() turns data into JSON with Gson for buildSaasApi,
 * and the Response from createResponse() maps the reply into ResponseData. Field names are the
 * JSON keys, so renaming a field changes the wire format.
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

public class DeviceList extends SaasApiRequest {
	public RequestData data = new RequestData();

	/**
	 * Reads data at the moment of the call, and because id is a primitive long, 0 is sent when it
	 * was never set.
	 */
	public boolean build() {
		return buildSaasApi("vas.protect.DeviceList", new Gson().toJson(this.data), "101430");
	}

	public TelberenResponse createResponse() {
		return new Response();
	}

	public static class Response extends SaasApiResponse {
		public ResponseData data;

		public void parseData(JSONObject jsonObject) {
			Gson gson = new Gson();
			// A reply that does not fit ResponseData is only printed, so data stays null and
			// callers must check it.
			try {
				this.data = gson.fromJson(jsonObject.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}

	public static class ResponseData {
		public List<DeviceListElement> deviceList = new ArrayList<>();

		public static class DeviceListElement {
			public int allowDeviceNumber;
			public String channelId;
			public String deviceId;
			public String deviceModel;
			public String deviceModelPic;
			public String deviceName;
			public boolean lorrenoPaasFlag;
			public String productId;
			public boolean strategyFlag;
		}
	}

	public static class RequestData {
		public long id;
	}
}
