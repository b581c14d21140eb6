/*
 * Sends "user.account.ForgetPassword" with type, account, validCode and password as Gson JSON. The
 * Response adds nothing to SaasApiResponse.
 */
package com.telberen.client.api.user.account;

import com.google.gson.Gson;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

//
// user.account.ForgetPassword
//
public class ForgetPassword extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        // Any field left null is omitted from the payload.
        return buildSaasApi("user.account.ForgetPassword", new Gson().toJson(data), "3421");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public String type;
        public String account;
        public String validCode;
        public String password;
    }

    public static class Response extends SaasApiResponse {
    }
}
