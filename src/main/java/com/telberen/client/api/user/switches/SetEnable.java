/*
 * Writes enable values for user switches via user.switches.SetEnable. Each SwitchesElement pairs a
 * switch name with its new value, and the reply decodes only into a placeholder. It uses the
 * userSwitch/enable shape that GetEnable reads back, without isShowSwitch.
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

public class SetEnable extends SaasApiRequest {
    public static class RequestData {
        public static class SwitchesElement {
            /**
             * An element with a null field is sent without that key, because Gson skips nulls. For
             * example, setting only userSwitch to "a" sends {"userSwitch":"a"}.
             */
            public String userSwitch;
            public String enable;
        }

        public List<SwitchesElement> switches = new ArrayList<SwitchesElement>();
    }

    public static class ResponseData {
        public int _nouse;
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

    public SetEnable() {

    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        // Serializes the whole switches list. For example, one element gives
        // {"switches":[{"userSwitch":...,"enable":...}]}.
        return buildSaasApi("user.switches.SetEnable", gson.toJson(data), "3421");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

}
