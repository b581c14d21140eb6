/*
 * Asks for the goods of one device channel and goods type, and receives them grouped. build()
 * serializes data with Gson and passes it to buildSaasApi with the method name
 * goods.info.GetConsumerGoods. The Response from createResponse() maps the reply in parseData onto
 * ResponseData, a tree of groups, goods, spec details and preferential offers with their spec
 * variants.
 */
package com.telberen.client.api.goods.info;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetConsumerGoods extends SaasApiRequest {
	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		// Unset String fields are null and left out of the JSON, so setting only deviceId and
		// channelId yields a body with no goodsType key.
		return this.buildSaasApi("goods.info.GetConsumerGoods", new Gson().toJson(data), "88906");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	public static class RequestData {
		public String deviceId;
		public String channelId;
		public String goodsType;

		public RequestData() {
		}
	}

	public static class Response extends SaasApiResponse {
		public ResponseData data;

		@Override
		public void parseData(JSONObject jsonData) {
			Gson gson = new Gson();
			try {
				// Gson converts a JSON string into an int field such as goodsId or weight if it
				// holds digits. Any other text throws, which is caught here and leaves data null.
				this.data = gson.fromJson(jsonData.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}

	public static class ResponseData {
		public List<GroupItemsElement> groupItems = new ArrayList<GroupItemsElement>();

		public ResponseData() {
		}

		public static class GroupItemsElement {
			public int groupId;
			public String groupName;
			public List<GoodItemsElement> goodItems = new ArrayList<GoodItemsElement>();
			public String isActivity;
			public int weight;

			public GroupItemsElement() {
			}

			public static class GoodItemsElement {
				public String channelNum;
				public String combineGroupId;
				public String couponDisMoney;
				public String createTime;
				public String curSymbol;
				public String goodsDescr;
				public int goodsId;
				public String goodsName;
				public String goodsType;
				public String labelImg;
				public String labels;
				public String preferentialIcon;
				public String preferentialPrice;
				public String level;
				public double mktPrice;
				public String combineType;
				public String preferentialTypes;
				public String serviceTime;
				public String serviceTimeDescr;
				public double salePrice;
				public int isRenew;
				public String mainImg;
				public String mainImg2;
				public int preferentialPeriod;
				/**
				 * specJson starts as an empty SpecJson, so it is non-null unless the reply carries
				 * an explicit null for it. Its int members read 0 when they are missing from the
				 * reply.
				 */
				public SpecJson specJson = new SpecJson();
				public List<PreferentialInfosElement> preferentialInfos = new ArrayList<PreferentialInfosElement>();

				public GoodItemsElement() {
				}

				public static class SpecJson {
					public String type;
					public int space;
					public int windowNum;
					public int purchasedDays;
					public int strategyPeroid;
					public int recordSaveDays;
					public int serviceCount;
					public String streamType;
					public int serviceTime;

					public SpecJson() {
					}
				}

				public static class PreferentialInfosElement {
					public String grayName;
					public String preferentialIcon;
					public String preferentialSpec;
					public String preferentialType;
					/**
					 * Each offer lists its own goods variants in specInfos. There goodsId is a
					 * String, while GoodItemsElement.goodsId is an int, so matching the two needs
					 * a conversion.
					 */
					public List<SpecInfosElement> specInfos = new ArrayList<SpecInfosElement>();

					public PreferentialInfosElement() {
					}

					public static class SpecInfosElement {
						public String goodsId;
						public String goodsName;
						public String goodsType;
						public String preferentialPrice;
						public String serviceTime;
						public String goodsDescr;
						public String serviceTimeDescr;
						public String specJsonInfoDescr;

						public SpecInfosElement() {
						}
					}
				}
			}
		}
	}
}
