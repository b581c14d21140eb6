/*
 * Sends cloud.message.DeleteVideoMessage with a list of message ids. The request has the same
 * shape as DeleteUserPushMessage, but this Response adds nothing to SaasApiResponse.
 */
package com.telberen.client.api.cloud.message;

import com.google.gson.Gson;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

//
// cloud.message.DeleteVideoMessage
//
public class DeleteVideoMessage extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("cloud.message.DeleteVideoMessage", new Gson().toJson(data), "3421");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        /**
         * The list starts empty and is sent as [] unless the caller adds ids before build().
         */
        public List<Long> msgIds = new ArrayList<>();
    }

    public static class Response extends SaasApiResponse {
    }
}
