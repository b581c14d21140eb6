/*
 * Sends a strategy order for a device channel with goods and quantities, a trial block and coupon
 * or deduct ids, and reads back the order number and final amount. Null String fields are left out
 * of the JSON. build() serializes data with Gson for buildSaasApi under
 * strategy.order.CreateOrder. The Response from createResponse() maps the reply in parseData.
 */
package com.telberen.client.api.strategy.order;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CreateOrder extends SaasApiRequest {
	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		return this.buildSaasApi("strategy.order.CreateOrder", new Gson().toJson(data), "95357");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	public static class RequestData {
		public String deviceId;
		public String channelId;
		public String couponUserCode;
		public String productId;
		public List<GoodsListElement> goodsList = new ArrayList<GoodsListElement>();
		/**
		 * trial is an int and trialData starts as an empty TrialData, so both are always sent.
		 * Untouched, they appear as "trial":0 and "trialData":{}, because the null String fields
		 * inside are left out.
		 */
		public int trial;
		public TrialData trialData = new TrialData();
		public String deductStrategyId;

		public RequestData() {
		}

		public static class GoodsListElement {
			public int goodsId;
			public int num;

			public GoodsListElement() {
			}
		}

		public static class TrialData {
			public String recordSaveDays;
			public String streamType;
			public String serviceTime;

			public TrialData() {
			}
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
		public String orderNo;
		public String finalAmount;

		public ResponseData() {
		}
	}
}
