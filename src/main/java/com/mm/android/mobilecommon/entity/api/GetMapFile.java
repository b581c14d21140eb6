/*
 * Asks iot.robot.GetMapFile for the download details of device files named by reference id. build
 * serializes data, including the nested content object that holds the refId list, with Gson and
 * passes it with the method name and "3421" to buildSaasApi. The Response from createResponse
 * parses the reply into ResponseData, whose inner data object holds the list of
 * FileUrlResponseData.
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
// iot.robot.GetMapFile
//
public class GetMapFile extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("iot.robot.GetMapFile", new Gson().toJson(data), "3421");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public String productId;
        public String deviceId;
        public String url;
        /**
         * Created up front so the caller can set content.refId directly without creating Content
         * first.
         */
        public Content content = new Content();
        public static class Content {
            public List<String> refId;
        }
    }

    public static class ResponseData {
        /**
         * The file list sits one level down, so the reply must itself hold a data key for fileList
         * to be read; without that key this field is null.
         */
        public Data data;
        public static class Data {
            public List<Response.FileUrlResponseData> fileList = new ArrayList<>();
        }
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        /**
         * One file of the device: its reference id, the address to download it from and its tag.
         */
        public static class FileUrlResponseData {
            public String refId;
            public String downloadUrl;
            public String eTag;
        }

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
