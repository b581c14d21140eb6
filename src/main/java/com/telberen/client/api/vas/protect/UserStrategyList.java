/*
 * Sends the vas.protect.UserStrategyList call with a bindValid flag and a grade, and reads back a
 * list of strategy items. build() serializes data with Gson, and createResponse() supplies the
 * Response that maps the reply onto ResponseData.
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

public class UserStrategyList extends SaasApiRequest {
	public RequestData data = new RequestData();

	public boolean build() {
		// bindValid is a primitive and is always sent, false when unset, while a null grade is
		// left out of the JSON.
		return buildSaasApi("vas.protect.UserStrategyList", new Gson().toJson(this.data), "97564");
	}

	public TelberenResponse createResponse() {
		return new Response();
	}

	public static class Response extends SaasApiResponse {
		public ResponseData data;

		public void parseData(JSONObject jsonObject) {
			Gson gson = new Gson();
			try {
				// Malformed JSON is printed and swallowed, so data may be null after this returns.
				this.data = gson.fromJson(jsonObject.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}

	public static class ResponseData {
		/**
		 * Starts empty, so a reply without an items key still gives an empty list.
		 */
		public List<ItemsElement> items = new ArrayList<>();

		public static class ItemsElement {
			public int allowDeviceNum;
			public int bindDeviceNum;
			public String endTime;
			public String grade;
			public long id;
			public int remaindDays;
			public boolean renewFlag;
			public long serviceTime;
			public String startTime;
			public String strategyName;
			public String strategyStatus;
		}
	}

	public static class RequestData {
		public boolean bindValid;
		public String grade;
	}
}
