/*
 * Sends a list of device channels with their requested charge types and receives charge details
 * for each channel. Callers fill data.deviceList, then build() turns it into JSON with Gson and
 * passes it to buildSaasApi under the method name device.realTime.GetChargeServiceDetail. The
 * Response made by createResponse() maps the reply onto ResponseData in parseData. The request and
 * the reply each declare their own DeviceListElement type.
 */
package com.telberen.client.api.device.realTime;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetChargeServiceDetail extends SaasApiRequest {
	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		// Gson skips null fields, so an element with only deviceId "d1" and channelId "0" set
		// serializes as {"deviceId":"d1","channelId":"0","chargeTypes":[]}.
		return this.buildSaasApi("device.realTime.GetChargeServiceDetail", new Gson().toJson(data), "73406");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	public static class RequestData {
		public List<DeviceListElement> deviceList = new ArrayList<DeviceListElement>();

		public RequestData() {
		}

		public static class DeviceListElement {
			public String deviceId;
			public String channelId;
			public String deviceModel;
			public String deviceModelName;
			public List<String> chargeTypes = new ArrayList<String>();

			public DeviceListElement() {
			}
		}
	}

	public static class Response extends SaasApiResponse {
		public ResponseData data;

		@Override
		public void parseData(JSONObject jsonData) {
			Gson gson = new Gson();
			try {
				// If the reply does not fit ResponseData, the exception is printed and data stays
				// null. Keys absent from the reply leave the preset empty lists in place, because
				// Gson runs the no-argument constructors.
				this.data = gson.fromJson(jsonData.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}

	public static class ResponseData {
		public List<DeviceListElement> deviceList = new ArrayList<DeviceListElement>();

		public ResponseData() {
		}

		public static class DeviceListElement {
			public String channelId;
			public String deviceId;
			public List<ChargeDetailElement> chargeDetail = new ArrayList<ChargeDetailElement>();

			public DeviceListElement() {
			}

			public static class ChargeDetailElement {
				public String chargeType;
				public String chargeUrl;
				public String desc;
				public String chargeId;
				public String chargeName;
				public String bannerDesc;
				public String buttonDesc;
				public String statusDesc;
				public String strategyType;
				public String chargeProfile;
				public String invalidTime;
				public String strategyStatus;
				public String picUrl;
				public String backgroundPicUrl;

				public ChargeDetailElement() {
				}
			}
		}
	}
}
