/*
 * Sends the share.ag.ApSharedListGet call for an apId and deviceId, and reads the reply into
 * counts plus a list of ShareListElement entries, one per user.
 */
package com.telberen.client.api.share.ag;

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
// share.ag.ApSharedListGet
//
public class ApSharedListGet extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("share.ag.ApSharedListGet", new Gson().toJson(data), "3421");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public String apId;
        public String deviceId;
    }

    public static class ResponseData {
        /**
         * The count fields are Strings filled independently by Gson, so nothing here ties
         * shareCount to shareList.size().
         */
        public String allowShareCount;
        public String leftShareCount;
        public String defaultNum;
        public String shareCount;
        /**
         * Gson builds ResponseData through its no-argument constructor, so this list stays empty,
         * not null, when the reply has no shareList key; each array item becomes one
         * ShareListElement.
         */
        public List<ShareListElement> shareList = new ArrayList<>();
        public static class ShareListElement {
            public String userId;
            public String account;
            public String nickname;
            public String userIcon;
            public String shareTime;
            public String functions;
            public String friendAlias;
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
