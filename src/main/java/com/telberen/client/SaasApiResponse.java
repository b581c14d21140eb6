package com.telberen.client;

import org.json.JSONObject;

/**
 * Reply of a SaasApiRequest; parseData gets the data object of a successful reply.
 */
public class SaasApiResponse extends TelberenResponse {

    @Override
    protected void handleData(JSONObject data) {
        parseData(data);
    }

    public void parseData(JSONObject obj) {
    }
}
