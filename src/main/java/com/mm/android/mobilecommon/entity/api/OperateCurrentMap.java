/*
 * Sends the current map of a robot, with its file list, through iot.robot.OperateCurrentMap. The
 * caller fills the ids, the map name and one RequestElement per file. build serializes data with
 * Gson for buildSaasApi, and the Response parses the reply into an empty ResponseData.
 */
package com.mm.android.mobilecommon.entity.api;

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
// iot.robot.OperateCurrentMap
//
public class OperateCurrentMap extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("iot.robot.OperateCurrentMap", new Gson().toJson(data), "3421");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public String productId;
        public String deviceId;
        /**
         * Boxed so it can be left out: a null collectMapId is omitted from the JSON, while the int
         * currentMapId is written even when 0.
         */
        public Integer collectMapId;
        public int currentMapId;
        public String mapName;
        /**
         * Starts empty, so the request carries [] when no files are added.
         */
        public List<RequestElement> currentFileList = new ArrayList<>();
    }

    /**
     * One map file of the current map: its reference id, download address and tag.
     */
    public static class RequestElement {
        public String refId;
        public String downloadUrl;
        public String eTag;
    }

    public static class ResponseData {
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
