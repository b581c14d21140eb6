/*
 * Saves the order of device groups: each GroupListElement pairs a groupId with its sort value, the
 * list goes out as Gson JSON through buildSaasApi, and Response adds no fields to SaasApiResponse.
 */
package com.telberen.client.api.device.group;

import com.google.gson.Gson;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

//
// device.group.SaveGroupSort
//
public class SaveGroupSort extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("device.group.SaveGroupSort", new Gson().toJson(data), "3421");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public List<GroupListElement> groupList = new ArrayList<>();

        public static class GroupListElement {
            public long groupId;
            /**
             * An element added without setting sort sends 0, since Gson always writes primitive
             * ints.
             */
            public int sort;
        }
    }

    public static class Response extends SaasApiResponse {
    }
}
