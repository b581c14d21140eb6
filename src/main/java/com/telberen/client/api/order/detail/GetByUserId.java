/*
 * Fetches one order by its orderId and maps the reply onto ResponseData: status, amounts, times
 * and the ordered items. build() serializes data with Gson for buildSaasApi under
 * order.detail.GetByUserId. createResponse() supplies the Response whose parseData does the
 * mapping.
 */
package com.telberen.client.api.order.detail;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetByUserId extends SaasApiRequest {
	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		return this.buildSaasApi("order.detail.GetByUserId", new Gson().toJson(data), "73452");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	public static class RequestData {
		/**
		 * If orderId is left null, Gson drops it and the body sent is {}.
		 */
		public String orderId;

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
		public String orderId;
		public String paymentName;
		public int isRenew;
		public String shipTime;
		/**
		 * Amounts are doubles, so a reply that sends them as numeric strings still parses, but
		 * text that is not a number makes parsing fail and data stays null. leftTime and
		 * displayStatus read 0 when they are absent.
		 */
		public double couponTotalDiscount;
		public int leftTime;
		public String createTime;
		public int displayStatus;
		public double totalMoney;
		public double finalMoney;
		public List<ItemListElement> itemList = new ArrayList<ItemListElement>();

		public ResponseData() {
		}

		public static class ItemListElement {
			public String itemType;
			public String specDescInfo;
			public String goodsName;
			public String imgSrc;
			public int goodsId;
			public double salePrice;
			public int num;
			public int itemId;
			public int totalGoodsId;
			public String goodsType;

			public ItemListElement() {
			}
		}
	}
}
