/*
 * Asks iot.robot.GetCollectMapList for the maps collected by one device, with each map's files and
 * a limit on how many maps may be kept. data is serialized by Gson in build and passed with the
 * method name and "3421" to buildSaasApi. The Response from createResponse parses the reply into
 * ResponseData, MapElement and FileElement in turn.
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
// iot.robot.GetCollectMapList
//
public class GetCollectMapList extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("iot.robot.GetCollectMapList", new Gson().toJson(data), "3421");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public String deviceId;
        public String productId;
        public List<String> refId;
    }

    public static class ResponseData {
        /**
         * Starts as an empty list, so a reply without a mapList key still gives a list to iterate;
         * Gson keeps this initial value because it builds the object through its no-argument
         * constructor.
         */
        public List<MapElement> mapList = new ArrayList<>();
        /**
         * Reads as 0 when the reply omits it.
         */
        public int mapNumLimit;
    }

    /** A collected map: its id, name and files. */
    public static class MapElement {
        public int mapId;
        public String mapName;
        public List<FileElement> fileList = new ArrayList<>();
    }

    public static class FileElement {
        public String refId;
        public String downloadUrl;
        public String eTag;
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
