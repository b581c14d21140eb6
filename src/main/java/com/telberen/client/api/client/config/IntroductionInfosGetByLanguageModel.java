/*
 * Fetches introduction texts and images for a device model name in one language, together with an
 * update time. build serializes the request with Gson and passes it, the call name and the fixed
 * string "3421" to the inherited buildSaasApi. The Response from createResponse uses Gson to fill
 * both lists.
 */
package com.telberen.client.api.client.config;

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
// client.config.IntroductionInfosGetByLanguageModel
//
public class IntroductionInfosGetByLanguageModel extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("client.config.IntroductionInfosGetByLanguageModel", new Gson().toJson(data), "3421");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public String deviceModelName;
        public String language;
    }

    public static class ResponseData {
        /**
         * Both lists start empty through the no-argument constructor, so a reply missing either
         * key still gives an empty list.
         */
        public List<IntroductionsElement> introductions = new ArrayList<>();
        public List<ImagesElement> images = new ArrayList<>();
        /**
         * A String, the same type as IntroductionInfosCheck.RequestData.updateTime. It is null
         * when absent.
         */
        public String updateTime;
        /**
         * Each entry pairs a name with its content, taken from one object in the introductions
         * array.
         */
        public static class IntroductionsElement {
            public String introductionName;
            public String introductionContent;
        }
        /**
         * Each entry pairs an image name with its URI as a plain String.
         */
        public static class ImagesElement {
            public String imageName;
            public String imageURI;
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
