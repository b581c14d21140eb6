/*
 * Sends a list of tab icon names to common.service.TabListGet and parses the reply into tab
 * entries with default and selected picture fields. build hands the request JSON to buildSaasApi,
 * and createResponse supplies the Response that performs the parse.
 */
package com.telberen.client.api.common.service;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

//
// common.service.TabListGet
//
public class TabListGet extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        // Each TabNameListElement becomes an object holding iconNameDefault, omitted when null; an
        // empty tabNameList is sent as [].
        return buildSaasApi("common.service.TabListGet", new Gson().toJson(data), "3421");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public List<TabNameListElement> tabNameList = new ArrayList<>();
        public static class TabNameListElement {
            public String iconNameDefault;
        }
    }

    public static class ResponseData {
        /**
         * Unlike the request list, tabList has no initializer, so it is null when the reply lacks
         * the key and callers must check before iterating.
         */
        public List<TabListElement> tabList;
        public static class TabListElement {
            public String iconNameDefault;
            public String iconPic;
            public String iconPicSelected;
        }
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject obj) {
            try {
                data = new Gson().fromJson(obj.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                // data stays null when the reply does not parse
                e.printStackTrace();
            }
        }
    }
}
