/*
 * Sends the share.device.DeviceShareGetPlus call for a channelId and deviceId, and reads the reply
 * into share counts plus a list of ShareInfosElement entries.
 */
package com.telberen.client.api.share.device;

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
// share.device.DeviceShareGetPlus
//
public class DeviceShareGetPlus extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("share.device.DeviceShareGetPlus", new Gson().toJson(data), "3421");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        /**
         * Either id left null is omitted from the JSON, so a request can carry just one of them.
         */
        public String channelId;
        public String deviceId;
    }

    public static class ResponseData {
        public String allowShareCount;
        public String leftShareCount;
        public String defaultNum;
        public String shareCount;
        /**
         * Initialized empty, this list stays empty rather than null when the reply has no
         * shareInfos key; each array item becomes one ShareInfosElement of nine String fields.
         */
        public List<ShareInfosElement> shareInfos = new ArrayList<>();
        public static class ShareInfosElement {
            public String userId;
            public String account;
            public String accountStatus;
            public String nickname;
            public String userIcon;
            public String shareTime;
            public String accountHash;
            public String functions;
            public String friendAlias;
        }
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject obj) {
            try {
                // A reply whose shareInfos is not an array, or whose items are not objects, fails
                // the whole parse and leaves data null.
                data = new Gson().fromJson(obj.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                // data stays null when the reply does not parse
                e.printStackTrace();
            }
        }
    }
}
