/*
 * Sends one boolean flag; its Response adds nothing to SaasApiResponse and no payload class is
 * declared.
 */
package com.telberen.client.api.device.manager;

import com.google.gson.Gson;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

//
// device.manager.EncryptPermissonSet
//
public class EncryptPermissonSet extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("device.manager.EncryptPermissonSet", new Gson().toJson(data), "3421");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        /**
         * Always serialized, so an untouched request sends {"encryptFlag":false}.
         */
        public boolean encryptFlag;
    }

    /**
     * No parseData override here, so reply handling is whatever SaasApiResponse provides.
     */
    public static class Response extends SaasApiResponse {
    }
}
