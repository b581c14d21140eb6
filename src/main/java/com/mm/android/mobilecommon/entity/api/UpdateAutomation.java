/*
 * Saves an automation through iot.smart.UpdateAutomation. Two request objects are held, and build
 * serializes just one of them, chosen by data.id at the moment build runs. The id and the fields
 * of the chosen object must therefore be set before build. createResponse supplies the Response
 * that reads the result flag.
 */
package com.mm.android.mobilecommon.entity.api;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.mm.android.mobilecommon.entity.inteligentscene.UpdateAutomationEmptyRequestInfo;
import com.mm.android.mobilecommon.entity.inteligentscene.UpdateAutomationRequestInfo;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

//
// iot.smart.UpdateAutomation
//
public class UpdateAutomation extends SaasApiRequest {

    public UpdateAutomationRequestInfo data = new UpdateAutomationRequestInfo();
    /**
     * Sent instead of data when the automation has no id yet.
     */
    public UpdateAutomationEmptyRequestInfo emptydata = new UpdateAutomationEmptyRequestInfo();

    /**
     * Example: with data.id 0 the JSON comes from emptydata and whatever was set on data is not
     * sent; with data.id 42 it comes from data and emptydata is ignored.
     */
    @Override
    public boolean build() {
        // An automation without an id goes out as emptydata.
        return buildSaasApi("iot.smart.UpdateAutomation", new Gson().toJson(data.id == 0 ? emptydata : data), "3421");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {
        public boolean result;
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
