/*
 * Asks common.service.GetRnInfoByModule for package details of the modules listed in moduleInfos.
 * build serializes that list for buildSaasApi, and the Response from createResponse parses the
 * reply into RnInfoListElement entries.
 */
package com.telberen.client.api.common.service;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

//
// common.service.GetRnInfoByModule
//
public class GetRnInfoByModule extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        // moduleInfos becomes a JSON array of strings in list order; an empty list is sent as
        // "moduleInfos":[], and two entries give a two-element array.
        return buildSaasApi("common.service.GetRnInfoByModule", new Gson().toJson(data), "3421");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public List<String> moduleInfos = new ArrayList<>();
    }

    public static class ResponseData {
        public List<RnInfoListElement> rnInfoList = new ArrayList<>();

        public static class RnInfoListElement {
            /**
             * rnId, createTime and updateTime are longs, so large integer values fit without int
             * overflow, while rnFlag, packFlag, rnPackageUrl and sign are kept as the strings
             * received.
             */
            public long rnId;
            public String moduleInfo;
            public String rnFlag;
            public String packFlag;
            public long createTime;
            public long updateTime;
            public String rnPackageUrl;
            public String sign;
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
