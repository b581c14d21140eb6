/*
 * Asks charge.info.GetChargeServerExtendConfigs for the display and purchase settings of one
 * charge type. The request's single chargeType is serialized with Gson when build() runs, so it
 * must be set first. The Response parses the reply into one Config holding the settings strings
 * and a list of interest entries. If parsing throws JsonParseException, the stack trace is printed
 * and data keeps its earlier value.
 */
package com.telberen.client.api.charge.info;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetChargeServerExtendConfigs extends SaasApiRequest {
    public static class RequestData{
		/**
		 * Gson omits a null String, so a request sent without setting chargeType goes out as {}.
		 */
		public String chargeType;
    }

    public static class ResponseData{
		public static class Config{
			public static class InterestsElement{
				public String detail;
				public String icon;
				public String introduceImg;
				public String name;
				public String title;
			}
			public String batchBuyType;
			public String buttonLink;
			public String buyType;
			public String cardType;
			public String faqSwitch;
			public String faqUrl;
			public List<InterestsElement> interests = new ArrayList<InterestsElement>();
			public String introduce;
			public String offLineSupport;
			public String orderCarousel;
			public String serviceLevel;
			public String serviceName;
			public String showType;
			public String strategyNoticeDesc;
			public String themeColor;
			public String title;
		}
		/**
		 * Gson keeps this empty Config when the reply has no config key. It overwrites it with
		 * null if the key is present as null, so check it before reading nested fields.
		 */
		public Config config = new Config();
    }
    
    public RequestData data = new RequestData();
    
    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("charge.info.GetChargeServerExtendConfigs", gson.toJson(data), "69532");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
    
    public static class Response extends SaasApiResponse {
        
        public ResponseData data;
        
        @Override
        public void parseData(JSONObject obj) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(obj.toString(), ResponseData.class);
            } catch (JsonParseException e) {
				e.printStackTrace();
            }
        }
    }
}
