/*
 * Requests a page address, sending only a protocolVersion string; the reply gives a url and a list
 * of pages, each with a type and update time. build() serialises the request with Gson, and the
 * Response from createResponse() parses the reply into ResponseData.
 */
package com.telberen.client.api.common.service;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * [web 返回H5页面网址]
 */

public class GetH5Url extends SaasApiRequest {
    @Override
    public boolean build() {
        return buildSaasApi("common.service.GetH5Url", new Gson().toJson(data), "3421");
    }

    @Override
    public TelberenResponse createResponse() { return new Response(); }

    public RequestData data = new RequestData();

    public static class RequestData {
        /**
         * If protocolVersion is left null, Gson drops it and the request body is just {}.
         */
        public String protocolVersion;
    }

    public static class Response extends SaasApiResponse {



        @Override
        public void parseData(JSONObject obj) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(obj.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }

        public ResponseData data;
    }

    public static class ResponseData {
        public String url;
        public java.util.List<PagesElement> pages = new java.util.ArrayList<PagesElement>();

        public static class PagesElement {
            public String type;
            public String updateTime;
        }
    }
}
