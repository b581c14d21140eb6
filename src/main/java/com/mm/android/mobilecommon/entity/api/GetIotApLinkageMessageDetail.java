/*
 * Fetches the detail of a linkage message through iot.message.GetIotApLinkageMessageDetail, given
 * device, product and alarm ids. build serializes data with Gson for buildSaasApi with the method
 * name and "3421". The Response from createResponse parses the reply into a list of AlarmsElement
 * entries, each naming a device and channel with picture URLs and an error code.
 */
package com.mm.android.mobilecommon.entity.api;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

//
// iot.message.GetIotApLinkageMessageDetail
//
public class GetIotApLinkageMessageDetail extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("iot.message.GetIotApLinkageMessageDetail", new Gson().toJson(data), "3421");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public String deviceId;
        public String productId;
        public String alarmId;
    }

    public static class ResponseData {
        /**
         * An empty list when the reply has no alarms key.
         */
        public List<AlarmsElement> alarms = new ArrayList<>();
        public static class AlarmsElement {
            public String deviceId;
            public String channelId;
            public String name;
            /**
             * Several picture URLs per entry, next to the single thumbUrl.
             */
            public List<String> picUrl = new ArrayList<>();
            public String thumbUrl;
            public String token;
            /**
             * Kept as a string, so compare it as text, not as a number.
             */
            public String errorCode;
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
