/*
 * Queries the bell sounds of a device via transfer.device.BellSoundQuery. The caller sets
 * relateType, sn and chan under content, and build() serializes data with Gson for buildSaasApi.
 * parseData maps the reply onto ringIndex plus a list of sound entries, each with an index, name
 * and ringMode.
 */
package com.telberen.client.api.transfer.device;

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
// transfer.device.BellSoundQuery
//
public class BellSoundQuery extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("transfer.device.BellSoundQuery", new Gson().toJson(data), "3421");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public String deviceId;
        public Content content = new Content();
        public static class Content {
            /**
             * Unset Strings are dropped by Gson, so with none of the three set the request holds
             * "content":{} beside deviceId.
             */
            public String relateType;
            public String sn;
            public String chan;
        }
    }

    public static class ResponseData {
        /**
         * A primitive int, so a reply without it reads as 0; it is a separate field from each
         * entry's index, and the code does not link the two.
         */
        public int ringIndex;
        public List<ListElement> list = new ArrayList<>();
        public static class ListElement {
            public int index;
            public String name;
            public String ringMode;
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
