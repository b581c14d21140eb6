/*
 * Reads the sleep schedule of one channel through transfer.device.SleepPlanQuery. The request
 * pairs deviceId with content.channelId, and the reply's rules array maps to RulesElement entries
 * holding the same three string fields SleepPlanConfig sends.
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
// transfer.device.SleepPlanQuery
//
public class SleepPlanQuery extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("transfer.device.SleepPlanQuery", new Gson().toJson(data), "3421");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        /**
         * Declared before deviceId; Gson keys values by field name, so this order does not change
         * what is sent.
         */
        public Content content = new Content();
        public String deviceId;
        public static class Content {
            /**
             * A primitive, so channel 0 is queried when it is never set.
             */
            public int channelId;
        }
    }

    public static class ResponseData {
        /**
         * Empty when the reply has no rules key; entries keep the reply's order.
         */
        public List<RulesElement> rules = new ArrayList<>();
        public static class RulesElement {
            public String period;
            public String beginTime;
            public String endTime;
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
