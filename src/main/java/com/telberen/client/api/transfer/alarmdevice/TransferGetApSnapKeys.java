/*
 * Pages through the snap keys of one accessory via transfer.alarmdevice.TransferGetApSnapKeys. The
 * caller sets deviceId, accessoryId, offset and count, and build() serializes them with Gson for
 * buildSaasApi. parseData maps the reply onto snapKey entries, each with an id, key and
 * createTime.
 */
package com.telberen.client.api.transfer.alarmdevice;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

//
// transfer.alarmdevice.TransferGetApSnapKeys
//
public class TransferGetApSnapKeys extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("transfer.alarmdevice.TransferGetApSnapKeys", new Gson().toJson(data), "3421");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public String deviceId;
        public String accessoryId;
        /** How many snap keys were read already; the page starts after them. */
        public int offset;
        /**
         * Page size, paired with offset; both are ints, so they are always sent and default to 0.
         * To read on, add the number of entries received to offset, e.g. offset 0 with count 20,
         * then offset 20.
         */
        public int count;
    }

    public static class ResponseData {
        public List<SnapKeysElement> snapKeys = new ArrayList<>();
        public static class SnapKeysElement {
            /**
             * A long, so ids beyond the int range still parse.
             */
            public long snapKeyId;
            public String snapKey;
            public String createTime;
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
