/*
 * Request that sends a new nickname for the user: build serializes data with Gson into the call,
 * and createResponse supplies a reply holder that adds no fields of its own.
 */
package com.telberen.client.api.user.info;

import com.google.gson.Gson;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

//
// user.info.ModifyUserNickname
//
public class ModifyUserNickname extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("user.info.ModifyUserNickname", new Gson().toJson(data), "3421");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        /**
         * Gson leaves this key out of the JSON when it is null.
         */
        public String nickname;
    }

    public static class Response extends SaasApiResponse {
    }
}
