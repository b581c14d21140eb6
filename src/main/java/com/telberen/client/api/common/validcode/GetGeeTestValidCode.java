/*
 * Requests GeeTest captcha parameters from common.validcode.GetGeeTestValidCode for an account and
 * usage. build sends the request JSON through buildSaasApi, and the Response from createResponse
 * parses success, gt, challenge and new_captcha.
 */
package com.telberen.client.api.common.validcode;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

//
// common.validcode.GetGeeTestValidCode
//
public class GetGeeTestValidCode extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("common.validcode.GetGeeTestValidCode", new Gson().toJson(data), "3421");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public String account;
        public String usage;
    }

    public static class ResponseData {
        /**
         * success is an int, so a reply carrying 1 or 0 parses, while a JSON boolean there makes
         * Gson throw and leaves data null.
         */
        public int success;
        public String gt;
        public String challenge;
        public boolean new_captcha;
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
