/*
 * Looks up payment details for one strategy id, such as pay type, method id, order number and
 * service time. build() serializes data with Gson for buildSaasApi under
 * strategy.order.GetPayInfoByStrategyId. The Response from createResponse() maps the reply onto
 * ResponseData, whose fields are all Strings.
 */
package com.telberen.client.api.strategy.order;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class GetPayInfoByStrategyId extends SaasApiRequest {
	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		return this.buildSaasApi("strategy.order.GetPayInfoByStrategyId", new Gson().toJson(data), "108826");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	public static class RequestData {
		/**
		 * strategyId is a long that defaults to 0, so an unset request sends {"strategyId":0}
		 * rather than an empty body.
		 */
		public long strategyId;

		public RequestData() {
		}
	}

	public static class Response extends SaasApiResponse {
		public ResponseData data;

		@Override
		public void parseData(JSONObject jsonData) {
			Gson gson = new Gson();
			try {
				this.data = gson.fromJson(jsonData.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}

	public static class ResponseData {
		public String payType;
		public String paymentMethodId;
		public String payVersion;
		public String subDate;
		public String orderNo;
		public String payWay;
		public String serviceTime;

		public ResponseData() {
		}
	}
}
