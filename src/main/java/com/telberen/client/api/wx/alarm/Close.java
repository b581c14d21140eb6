/*
 * Sends wx.alarm.Close for one deviceCode. build() serializes data with Gson at the moment of the
 * call, so deviceCode must be set first, and the Response from createResponse() maps the reply
 * onto ResponseData.
 */
package com.telberen.client.api.wx.alarm;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class Close extends SaasApiRequest {
	public RequestData data = new RequestData();

	public boolean build() {
		return buildSaasApi("wx.alarm.Close", new Gson().toJson(this.data), "8591");
	}

	public TelberenResponse createResponse() {
		return new Response();
	}

	public static class Response extends SaasApiResponse {
		public ResponseData data;

		public void parseData(JSONObject jsonObject) {
			Gson gson = new Gson();
			try {
				// A parse failure is printed and leaves data null.
				this.data = gson.fromJson(jsonObject.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}

	public static class ResponseData {
		public int _nouse;
	}

	public static class RequestData {
		/**
		 * Left out of the JSON when null.
		 */
		public String deviceCode;
	}
}
