/*
 * Reads one page of device groups: groupId and limit go out as Gson JSON through buildSaasApi, and
 * parseData fills syncFlag and a groupList of id and name pairs.
 */
package com.telberen.client.api.device.group;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

//
// device.group.GroupListPageGet
//
public class GroupListPageGet extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("device.group.GroupListPageGet", new Gson().toJson(data), "3421");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        /**
         * Both primitives, so Gson sends them even when unset, as 0.
         */
        public long groupId;
        public int limit;
    }

    /**
     * syncFlag is a String, not a boolean, so callers compare text, and a reply without it leaves
     * null.
     */
    public static class ResponseData {
        /** "true" when the list is complete. */
        public String syncFlag;
        /**
         * Kept as an empty list when the reply has no groupList, since Gson starts from the field
         * initializer.
         */
        public List<GroupListElement> groupList = new ArrayList<>();

        public static class GroupListElement {
            public long groupId;
            public String groupName;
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
