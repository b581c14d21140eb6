/*
 * Builds a request holding a list of message entries, each with alarm, channel, device, submit and
 * type strings plus nested detect entries, and parses the reply. The caller fills the public data
 * tree, then build() turns it into JSON with Gson and hands it to buildSaasApi. createResponse()
 * supplies the matching Response, whose parseData() maps the reply into ResponseData.
 */
package com.telberen.client.api.cloud.message;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SetDeviceMessageUserRecommend extends SaasApiRequest {
    @Override
    public boolean build() {
        // Serialises data at the moment build() runs, so later edits to data are not included;
        // Gson drops String fields that are still null, while empty lists go out as [].
        return buildSaasApi("cloud.message.SetDeviceMessageUserRecommend", new Gson().toJson(data), "3421");
    }

    @Override
    public TelberenResponse createResponse() { return new Response(); }

    public RequestData data = new RequestData();

    public static class RequestData {
        public List<MsgListElement> msgList = new ArrayList<MsgListElement>();

        public static class MsgListElement {
            public String alarmId;
            public String channelId;
            public String deviceId;
            public String submit;
            public String type;
            public List<DetectElement> detect = new ArrayList<DetectElement>();

            public static class DetectElement {
                public String submit;
                public String type;
            }
        }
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
        public int _nouse;
    }
}
