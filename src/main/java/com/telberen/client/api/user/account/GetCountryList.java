/*
 * Fetches the list of country and region codes through user.account.GetCountryList. The request
 * carries one boolean, enableMultiLanguage, and the reply becomes a list of isoCode and name
 * pairs.
 */
package com.telberen.client.api.user.account;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

//
// user.account.GetCountryList
//
public class GetCountryList extends SaasApiRequest {

    public GetCountryList.RequestData data = new GetCountryList.RequestData();

    @Override
    public boolean build() {
        // enableMultiLanguage is primitive, so it is always sent, as false when left unset.
        return this.buildSaasApi("user.account.GetCountryList", new Gson().toJson(this.data), "3421");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {
        /**
         * 国家区域代码列表
         */
        public List<CountriesOrRegionsElement> countriesOrRegions = new ArrayList<>();

        /**
         * Each element pairs an isoCode with a display name, and neither is checked for null after
         * parsing.
         */
        public static class CountriesOrRegionsElement {
            /**
             * isoCode
             */
            public String isoCode;
            /**
             * 国家区域代码名称
             */
            public String name;
        }
    }

    /**
     * 获取国家/区域代码列表
     */
    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonObject) {
            Gson gson = new Gson();
            try {
                // A reply without countriesOrRegions keeps the empty list, while a reply with
                // "countriesOrRegions":null sets the field to null.
                data = gson.fromJson(jsonObject.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                // The error is only printed, so data is null if the first parse fails.
                e.printStackTrace();
            }
        }
    }

    public static class RequestData {
        /**
         * 是否启用多语言
         */
        public boolean enableMultiLanguage;

    }
}
