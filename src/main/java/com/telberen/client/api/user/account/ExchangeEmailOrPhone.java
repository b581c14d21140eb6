/*
 * Sends "user.account.ExchangeEmailOrPhone" with an old type, account and accessToken plus a new
 * type, account and validCode, serialized by Gson. The Response adds nothing to SaasApiResponse,
 * so no reply body is mapped here.
 */
package com.telberen.client.api.user.account;

import com.google.gson.Gson;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

//
// user.account.ExchangeEmailOrPhone
//
public class ExchangeEmailOrPhone extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        // Null fields are dropped from the JSON, so an unset accessToken is simply absent.
        return buildSaasApi("user.account.ExchangeEmailOrPhone", new Gson().toJson(data), "3421");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public String oldType;
        public String oldAccount;
        public String accessToken;
        public String newType;
        public String newAccount;
        public String newValidCode;
    }

    public static class Response extends SaasApiResponse {
    }
}
