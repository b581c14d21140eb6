/*
 * Reads local recording schedules. content.channels lists the channel numbers to ask about. build
 * serializes data with a default Gson and passes it with "transfer.record.LocalRecordPlanGet" and
 * the fixed "3421" to buildSaasApi. The Response from createResponse maps the reply into
 * ResponseData, one ChannelsElement per channel holding its channelId and a list of rules. Each
 * rule is a period with begin and end times, all kept as strings.
 */
package com.telberen.client.api.transfer.record;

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
// transfer.record.LocalRecordPlanGet
//
public class LocalRecordPlanGet extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("transfer.record.LocalRecordPlanGet", new Gson().toJson(data), "3421");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public String deviceId;
        public Content content = new Content();
        public static class Content {
            public List<Integer> channels = new ArrayList<>();
        }
    }

    public static class ResponseData {
        public List<ChannelsElement> channels = new ArrayList<>();
        public static class ChannelsElement {
            /**
             * Unlike the record parameter reply, each entry here names its channel, so entries can
             * be matched by id rather than by list order.
             */
            public int channelId;
            /**
             * Starts as an empty list and stays so when a channel in the reply has no rules key.
             */
            public List<RulesElement> rules = new ArrayList<>();
            public static class RulesElement {
                /**
                 * All three rule fields are read as plain text and never parsed here, so their
                 * format is whatever the reply sends.
                 */
                public String period;
                public String beginTime;
                public String endTime;
            }
        }
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject obj) {
            try {
                // Gson re-reads the whole object given to parseData from its string form; keys
                // outside ResponseData are skipped, and a type mismatch such as text for channelId
                // throws and leaves data null.
                data = new Gson().fromJson(obj.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                // data stays null when the reply does not parse
                e.printStackTrace();
            }
        }
    }
}
