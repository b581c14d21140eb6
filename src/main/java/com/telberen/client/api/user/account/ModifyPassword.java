/*
 * Sends "user.account.ModifyPassword" with the old and new password strings as Gson JSON. The
 * Response declares nothing of its own.
 */
package com.telberen.client.api.user.account;

import com.google.gson.Gson;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

//
// user.account.ModifyPassword
//
public class ModifyPassword extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        // A password left null is omitted from the payload rather than sent as null.
        return buildSaasApi("user.account.ModifyPassword", new Gson().toJson(data), "3421");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public String oldPassword;
        public String newPassword;
    }

    public static class Response extends SaasApiResponse {
    }
}
