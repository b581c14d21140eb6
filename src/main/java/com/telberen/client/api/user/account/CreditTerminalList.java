/*
 * Lists terminals through "user.account.CreditTerminalList", sending an empty request and reading
 * a terminalList back. Each element holds a record id, the terminal's name, brand and model, the
 * client OS and version, two long timestamps and a local-terminal flag. recodeId is a String, the
 * same type CreditTerminalBatchDelete puts in its recodeIdList.
 */
package com.telberen.client.api.user.account;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

//
// user.account.CreditTerminalList
//
public class CreditTerminalList extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        // RequestData has no fields, so the payload is "{}".
        return buildSaasApi("user.account.CreditTerminalList", new Gson().toJson(data), "3421");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
    }

    public static class ResponseData {
        /**
         * Gson runs the default constructor, so this stays an empty list when the reply lacks the
         * key.
         */
        public List<TerminalListElement> terminalList = new ArrayList<>();

        public static class TerminalListElement {
            public String recodeId;
            public String terminalId;
            public String terminalName;
            public String terminalBrand;
            public String terminalModel;
            public String clientOS;
            public String clientOV;
            public String clientVersion;
            /**
             * These long primitives read as 0 when missing from the reply.
             */
            public long createTime;
            public long loginTime;
            /**
             * This is false when the key is absent.
             */
            public boolean localTerminalFlag;
        }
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
