/*
 * Sends cloud.message.DeleteApAlarmMessageByTime for a device and an AP over a begin/end time
 * range. The Response adds nothing to SaasApiResponse.
 */
package com.telberen.client.api.cloud.message;

import com.google.gson.Gson;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

//
// cloud.message.DeleteApAlarmMessageByTime
//
public class DeleteApAlarmMessageByTime extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("cloud.message.DeleteApAlarmMessageByTime", new Gson().toJson(data), "3421");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public String deviceId;
        public String apId;
        /**
         * beginTime and endTime are passed through as text with no checking here, and a null one
         * is omitted from the JSON.
         */
        public String beginTime;
        public String endTime;
    }

    public static class Response extends SaasApiResponse {
    }
}
