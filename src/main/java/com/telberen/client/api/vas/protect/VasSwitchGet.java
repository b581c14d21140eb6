/*
 * Sends vas.protect.VasSwitchGet for one device and right type, and reads back a disable value and
 * a list of switch entries, each with a right name and status. build() serializes data with Gson,
 * and the Response from createResponse() parses the reply.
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

public class VasSwitchGet extends SaasApiRequest {
	public RequestData data = new RequestData();

	public boolean build() {
		return buildSaasApi("vas.protect.VasSwitchGet", new Gson().toJson(this.data), "94841");
	}

	public TelberenResponse createResponse() {
		return new Response();
	}

	public static class Response extends SaasApiResponse {
		public ResponseData data;

		public void parseData(JSONObject jsonObject) {
			Gson gson = new Gson();
			try {
				// A reply that Gson cannot map leaves data null after the trace is printed.
				this.data = gson.fromJson(jsonObject.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}

	public static class ResponseData {
		public String disable;
		/**
		 * Starts empty, so a reply without switchInfo gives an empty list.
		 */
		public List<SwitchInfoElement> switchInfo = new ArrayList<>();

		public static class SwitchInfoElement {
			public String rightName;
			public String status;
		}
	}

	public static class RequestData {
		public String channelId;
		public String deviceId;
		public String productId;
		public String rightType;
	}
}
