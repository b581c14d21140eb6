/*
 * Requests cloud.file.GetFileToken with a business type and a number, and reads back an address, a
 * TLS port and a token. build() serializes data into the call, and the Response created by
 * createResponse() parses the reply into ResponseData.
 */
package com.telberen.client.api.cloud.file;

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
// cloud.file.GetFileToken
//
public class GetFileToken extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("cloud.file.GetFileToken", new Gson().toJson(data), "3421");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public String businessType;
        /**
         * Because number is a primitive int, it is sent as 0 when never set rather than left out.
         */
        public int number;
    }

    public static class ResponseData {
        public String addr;
        /**
         * The port is held as a String, so a caller that needs a numeric port must parse it.
         */
        public String tlsPort;
        public String token;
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
