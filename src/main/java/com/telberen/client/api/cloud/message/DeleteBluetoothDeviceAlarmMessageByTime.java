/*
 * Sends cloud.message.DeleteBluetoothDeviceAlarmMessageByTime for one device over a begin/end time
 * range. Its Response adds nothing to SaasApiResponse.
 */
package com.telberen.client.api.cloud.message;

import com.google.gson.Gson;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

//
// cloud.message.DeleteBluetoothDeviceAlarmMessageByTime
//
public class DeleteBluetoothDeviceAlarmMessageByTime extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("cloud.message.DeleteBluetoothDeviceAlarmMessageByTime", new Gson().toJson(data), "3421");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public String deviceId;
        /**
         * Both bounds are plain strings sent unchanged, and leaving one null drops that key from
         * the JSON.
         */
        public String beginTime;
        public String endTime;
    }

    public static class Response extends SaasApiResponse {
    }
}
