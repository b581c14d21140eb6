/*
 * Sends a goods list for a device channel, with a coupon code and product id that are left out of
 * the JSON when null, and reads back the order id. build() serializes data with Gson and passes it
 * to buildSaasApi as order.create.CreateOrder. Response.parseData maps the reply onto
 * ResponseData.
 */
package com.telberen.client.api.order.create;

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
		return this.buildSaasApi("order.create.CreateOrder", new Gson().toJson(data), "3421");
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

		public RequestData() {
		}

		public static class GoodsListElement {
			/**
			 * Both fields are Strings, so they go out as JSON strings: goodsId "5" and num "2"
			 * serialize as {"goodsId":"5","num":"2"}, unlike the numeric fields in the confirm
			 * request.
			 */
			public String goodsId;
			public String num;

			public GoodsListElement() {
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
		public String orderId;

		public ResponseData() {
		}
	}
}
