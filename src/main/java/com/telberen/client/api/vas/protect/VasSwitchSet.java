/*
 * Sends vas.protect.VasSwitchSet with device identifiers plus a right name, type and status.
 * build() serializes data with Gson, which drops null fields, and createResponse() supplies the
 * Response that parses the reply.
 */
package com.telberen.client.api.vas.protect;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class VasSwitchSet extends SaasApiRequest {
	public RequestData data = new RequestData();

	public boolean build() {
		return buildSaasApi("vas.protect.VasSwitchSet", new Gson().toJson(this.data), "106334");
	}

	public TelberenResponse createResponse() {
		return new Response();
	}

	public static class Response extends SaasApiResponse {
		public ResponseData data;

		public void parseData(JSONObject jsonObject) {
			Gson gson = new Gson();
			try {
				this.data = gson.fromJson(jsonObject.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}

	public static class ResponseData {
		/**
		 * Gives Gson a target class: any reply object parses, and _nouse stays 0 unless the body
		 * has that key.
		 */
		public int _nouse;
	}

	public static class RequestData {
		public String channelId;
		public String deviceId;
		public String productId;
		public String rightName;
		public String rightType;
		public String status;
	}
}
