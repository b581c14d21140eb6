/*
 * Sends wx.alarm.SetWxAlarm with a deviceCode and an enable value, and reads back picUrl and
 * result. build() serializes data with Gson, and createResponse() supplies the Response that
 * parses the reply.
 */
package com.telberen.client.api.wx.alarm;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class SetWxAlarm extends SaasApiRequest {
	public RequestData data = new RequestData();

	public boolean build() {
		// enable is a String, so it goes out as a JSON string, and it is left out when null.
		return buildSaasApi("wx.alarm.SetWxAlarm", new Gson().toJson(this.data), "9224");
	}

	public TelberenResponse createResponse() {
		return new Response();
	}

	public static class Response extends SaasApiResponse {
		public ResponseData data;

		public void parseData(JSONObject jsonObject) {
			Gson gson = new Gson();
			try {
				// Malformed replies are printed and leave data null.
				this.data = gson.fromJson(jsonObject.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}

	public static class ResponseData {
		public String picUrl;
		public String result;
	}

	public static class RequestData {
		public String deviceCode;
		public String enable;
	}
}
