/*
 * Sends codeId, code and usage to common.validcode.CheckImageValidCode; unlike the other calls
 * here, its Response declares no data field and does not override parseData, so any reply handling
 * comes from SaasApiResponse.
 */
package com.telberen.client.api.common.validcode;

import com.google.gson.Gson;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

//
// common.validcode.CheckImageValidCode
//
public class CheckImageValidCode extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        // Any of the three strings left null is omitted from the JSON.
        return buildSaasApi("common.validcode.CheckImageValidCode", new Gson().toJson(data), "3421");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public String codeId;
        public String code;
        public String usage;
    }

    public static class Response extends SaasApiResponse {
    }
}
