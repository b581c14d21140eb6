/*
 * Sends wx.alarm.GetWxQrCode for one deviceCode. build() serializes data with Gson, and
 * createResponse() supplies the Response that parses the reply into ResponseData.
 */
package com.telberen.client.api.wx.alarm;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class GetWxQrCode extends SaasApiRequest {
	public RequestData data = new RequestData();

	public boolean build() {
		return buildSaasApi("wx.alarm.GetWxQrCode", new Gson().toJson(this.data), "9224");
	}

	public TelberenResponse createResponse() {
		return new Response();
	}

	public static class Response extends SaasApiResponse {
		public ResponseData data;

		public void parseData(JSONObject jsonObject) {
			Gson gson = new Gson();
			try {
				// A body Gson cannot map is printed and leaves data null.
				this.data = gson.fromJson(jsonObject.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}

	public static class ResponseData {
		/**
		 * Only gives Gson a target: _nouse stays 0 unless the reply has that key.
		 */
		public int _nouse;
	}

	public static class RequestData {
		public String deviceCode;
	}
}
