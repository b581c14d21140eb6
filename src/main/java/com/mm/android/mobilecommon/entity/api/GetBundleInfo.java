/*
 * Sends common.service.GetBundleInfo for a product id and version. build serializes data with Gson
 * for buildSaasApi along with "3421". The Response from createResponse reads no fields from the
 * reply, as its parseData has an empty body.
 */
package com.mm.android.mobilecommon.entity.api;

import com.google.gson.Gson;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

//
// common.service.GetBundleInfo
//
public class GetBundleInfo extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("common.service.GetBundleInfo", new Gson().toJson(data), "3421");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public String productId;
        public String version;
    }

    public static class Response extends SaasApiResponse {
        @Override
        public void parseData(JSONObject obj) {
        }
    }
}
