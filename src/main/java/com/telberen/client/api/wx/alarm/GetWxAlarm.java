/*
 * Sends wx.alarm.GetWxAlarm for one deviceCode and reads back a single result string. build()
 * serializes data with Gson, and createResponse() supplies the Response that parses the reply.
 */
package com.telberen.client.api.wx.alarm;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class GetWxAlarm extends SaasApiRequest {
	public RequestData data = new RequestData();

	public boolean build() {
		return buildSaasApi("wx.alarm.GetWxAlarm", new Gson().toJson(this.data), "9151");
	}

	public TelberenResponse createResponse() {
		return new Response();
	}

	public static class Response extends SaasApiResponse {
		public ResponseData data;

		public void parseData(JSONObject jsonObject) {
			Gson gson = new Gson();
			try {
				// Mismatched JSON is caught and printed, so data can be null after parsing.
				this.data = gson.fromJson(jsonObject.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}

	public static class ResponseData {
		/**
		 * Null when the reply has no result key.
		 */
		public String result;
	}

	public static class RequestData {
		public String deviceCode;
	}
}
