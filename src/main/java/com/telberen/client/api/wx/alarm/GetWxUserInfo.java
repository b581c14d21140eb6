/*
 * Sends wx.alarm.GetWxUserInfo for one deviceCode and reads back a nickName and a pic. build()
 * serializes data with Gson, and the Response from createResponse() maps the reply onto
 * ResponseData by exact key names.
 */
package com.telberen.client.api.wx.alarm;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class GetWxUserInfo extends SaasApiRequest {
	public RequestData data = new RequestData();

	public boolean build() {
		return buildSaasApi("wx.alarm.GetWxUserInfo", new Gson().toJson(this.data), "9224");
	}

	public TelberenResponse createResponse() {
		return new Response();
	}

	public static class Response extends SaasApiResponse {
		public ResponseData data;

		public void parseData(JSONObject jsonObject) {
			Gson gson = new Gson();
			try {
				// On a parse failure the trace is printed and data stays null.
				this.data = gson.fromJson(jsonObject.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}

	public static class ResponseData {
		/**
		 * Either field is null when its key is missing from the reply.
		 */
		public String nickName;
		public String pic;
	}

	public static class RequestData {
		public String deviceCode;
	}
}
