/*
 * Requests one page of strategies and reads back a total count with that page's items. build()
 * serializes the paging values with Gson for buildSaasApi under
 * strategy.cloudspace.UserStrategyList. The Response from createResponse() maps the reply onto
 * ResponseData.
 */
package com.telberen.client.api.strategy.cloudspace;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UserStrategyList extends SaasApiRequest {
	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		return this.buildSaasApi("strategy.cloudspace.UserStrategyList", new Gson().toJson(data), "69920");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	public static class RequestData {
		/**
		 * Both fields are ints, so they are always sent; left unset, the body is
		 * {"pageNo":0,"pageSize":0}.
		 */
		public int pageNo;
		public int pageSize;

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
		/**
		 * A reply without total reads 0, and one without items keeps the preset empty list.
		 */
		public long total;
		public List<ItemsElement> items = new ArrayList<ItemsElement>();

		public ResponseData() {
		}

		public static class ItemsElement {
			public String startTime;
			public String strategyStatus;
			public String strategyName;
			public String endTime;
			public int expireDays;

			public ItemsElement() {
			}
		}
	}
}
