/*
 * Queries the state of named user switches through user.switches.GetEnable. The caller lists
 * switch names in data.switches, and build serializes them. The Response decodes one
 * SwitchesElement per entry in the reply's switches array.
 */
package com.telberen.client.api.user.switches;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetEnable extends SaasApiRequest {
    public static class RequestData {
        /**
         * With no names added, the body is {"switches":[]}.
         */
        public List<String> switches = new ArrayList<String>();
    }

    public static class ResponseData {
        public static class SwitchesElement {
            /**
             * All three fields are strings, so a JSON boolean such as true arrives as "true" and
             * must be compared as text.
             */
            public String userSwitch;
            public String isShowSwitch;
            public String enable;
        }

        /**
         * Empty if the reply lacks a switches key; the order follows the JSON array.
         */
        public List<SwitchesElement> switches = new ArrayList<SwitchesElement>();
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonData) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(jsonData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public RequestData data = new RequestData();

    public GetEnable() {

    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("user.switches.GetEnable", gson.toJson(data), "3421");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

}
