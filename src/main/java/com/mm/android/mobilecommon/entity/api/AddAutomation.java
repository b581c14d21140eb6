/*
 * Request for adding an automation. Callers fill the public data object, and build() serializes it
 * with Gson and hands the JSON, the method name and a fixed code string to buildSaasApi.
 * createResponse supplies the Response, whose parseData maps the reply JSON onto ResponseData to
 * read the new numeric id.
 */
package com.mm.android.mobilecommon.entity.api;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.mm.android.mobilecommon.entity.inteligentscene.AddAutomationRequestInfo;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

//
// iot.smart.AddAutomation
//
public class AddAutomation extends SaasApiRequest {

    /**
     * Filled by callers before build(), which turns it into JSON at that moment; later changes are
     * not in that call's body.
     */
    public AddAutomationRequestInfo data = new AddAutomationRequestInfo();

    @Override
    public boolean build() {
        return buildSaasApi("iot.smart.AddAutomation", new Gson().toJson(data), "3421");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {
        /**
         * Primitive long, so a reply without an id parses to 0 rather than null.
         */
        public long id;
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject obj) {
            try {
                data = new Gson().fromJson(obj.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                // data stays null when the reply does not parse
                e.printStackTrace();
            }
        }
    }
}
