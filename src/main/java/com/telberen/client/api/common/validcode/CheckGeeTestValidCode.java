/*
 * Sends a captcha check by turning the public RequestData fields into JSON with Gson and passing
 * that JSON to buildSaasApi under the method name common.validcode.CheckGeeTestValidCode, then
 * reads the reply into a ResponseData that holds one token string. Fill in data before calling
 * build(), because the JSON is made at that moment.
 */
package com.telberen.client.api.common.validcode;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class CheckGeeTestValidCode extends SaasApiRequest {
    public static class ResponseData {
        public String token;
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonObject) {
            Gson gson = new Gson();
            try {
                // If the JSON is malformed, the exception is only printed, so data stays unset
                // (null on a fresh Response) and callers must check it before reading token.
                data = gson.fromJson(jsonObject.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    } 

    public static class RequestData {
        public String account; 
        public String captchaMetaData; 
        public String challenge; 
        public String gtServerStatus; 
        public String seccode; 
        public String usage; 
        public String validate; 
    } 


    public RequestData data=new RequestData();


    @Override
    public boolean build() {
        return buildSaasApi("common.validcode.CheckGeeTestValidCode", new Gson().toJson(data), "37040");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
