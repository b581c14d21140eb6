/*
 * Sends cloud.message.DeleteBluetoothDeviceAlarmMessage for one device and a list of alarm ids,
 * with no AP or channel field. The Response adds nothing to SaasApiResponse.
 */
package com.telberen.client.api.cloud.message;

import com.google.gson.Gson;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

//
// cloud.message.DeleteBluetoothDeviceAlarmMessage
//
public class DeleteBluetoothDeviceAlarmMessage extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("cloud.message.DeleteBluetoothDeviceAlarmMessage", new Gson().toJson(data), "3421");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public String deviceId;
        /**
         * The caller adds the ids. The list starts empty and is sent as [] if none are added.
         */
        public List<Long> alarmIds = new ArrayList<>();
    }

    public static class Response extends SaasApiResponse {
    }
}
