/*
 * Fetches one device channel alarm through cloud.message.GetDeviceAlarmMessageByAlarmId using a
 * device, a channel, an alarm id and a type, and parses the reply's alarm object with its
 * detection results and picture links. The caller fills data before build() serializes it.
 * createResponse() supplies the parsing Response.
 */
package com.telberen.client.api.cloud.message;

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
// cloud.message.GetDeviceAlarmMessageByAlarmId
//
public class GetDeviceAlarmMessageByAlarmId extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("cloud.message.GetDeviceAlarmMessageByAlarmId", new Gson().toJson(data), "3421");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public String deviceId;
        public String channelId;
        /**
         * alarmId is a long, so an unset value is sent as 0, and a String alarmId from another
         * reply has to be parsed first.
         */
        public long alarmId;
        public String type;
    }

    public static class ResponseData {
        /**
         * alarm is null when the reply lacks an alarm key, even after a successful parse.
         */
        public Alarm alarm;
        public static class Alarm {
            public String alarmId;
            public List<DetectElement> detect = new ArrayList<>();
            public String type;
            /**
             * smartDetectList and picUrl have no initializer, so unlike detect they are null, not
             * empty, when the reply leaves them out.
             */
            public List<String> smartDetectList;
            public List<String> picUrl;
            public String thumbUrl;
            public String time;
            public String remark;
            public String title;
            public String lrecordStopTime;
            public String subType;
            public String labelType;
            public static class DetectElement {
                public String type;
                public String result;
            }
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
