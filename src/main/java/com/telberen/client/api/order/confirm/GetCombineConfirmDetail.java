/*
 * Sends a goods list with quantities for a device channel and group, and receives a priced
 * breakdown: the items, discount and total amounts, coupons used and payment entries. build()
 * serializes data with Gson and sends it through buildSaasApi under
 * order.confirm.GetCombineConfirmDetail. The Response from createResponse() fills ResponseData in
 * parseData.
 */
package com.telberen.client.api.order.confirm;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetCombineConfirmDetail extends SaasApiRequest {
	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		return this.buildSaasApi("order.confirm.GetCombineConfirmDetail", new Gson().toJson(data), "3421");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	public static class RequestData {
		public String channelId;
		public String deviceId;
		public String groupId;
		public String combineGroupId;
		public List<GoodsListElement> goodsList = new ArrayList<GoodsListElement>();

		public RequestData() {
		}

		public static class GoodsListElement {
			/**
			 * goodsId and num are primitives, so every element sends both; an untouched element
			 * becomes {"goodsId":0,"num":0}.
			 */
			public long goodsId;
			public int num;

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
		public String orderTotalDiscount;
		public String couponTotalDiscount;
		/**
		 * Money values here are read as text into Strings, while goodsId and totalGoodsId are
		 * longs. An id that is not numeric or too large for a long makes parsing fail and leaves
		 * data null.
		 */
		public List<ListElement> list = new ArrayList<ListElement>();
		public List<PayInfoElement> payInfo = new ArrayList<PayInfoElement>();
		public List<UseCouponInfoElement> useCouponInfo = new ArrayList<UseCouponInfoElement>();
		public String totalAmount;

		public ResponseData() {
		}

		public static class PayInfoElement {
			public String displayName;
			public String appId;

			public PayInfoElement() {
			}
		}

		public static class ListElement {
			public String goodsName;
			public String imgSrc;
			public String specDescInfo;
			public String itemType;
			public String mktPrice;
			public long goodsId;
			public int nums;
			public long goodsTypeId;
			public String salePrice;
			public long totalGoodsId;

			public ListElement() {
			}
		}

		public static class UseCouponInfoElement {
			public long couponId;
			public String couponName;
			public String couponUserCode;
			public String discountMoney;

			public UseCouponInfoElement() {
			}
		}
	}
}
