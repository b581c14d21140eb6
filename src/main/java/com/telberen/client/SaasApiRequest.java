package com.telberen.client;

/**
 * Base of the cloud API requests: build() hands its method name, JSON body and id to buildSaasApi.
 */
public abstract class SaasApiRequest extends TelberenRequest {

    protected boolean buildSaasApi(String method, String json, String id) {
        if (method == null) {
            return false;
        }
        this.uri = method;
        this.body = json == null ? "{}" : json;
        this.apiId = id == null ? "" : id;
        return true;
    }
}
