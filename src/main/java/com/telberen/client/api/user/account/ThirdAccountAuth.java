/*
 * Authenticates with a third-party account through user.account.ThirdAccountAuth, sending a type,
 * an authorization code, an identity token and a nickname. The reply gives a session id, token,
 * role, credit-terminal flag, username, contact data, a password flag and an entry URL.
 */
package com.telberen.client.api.user.account;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * Uses the same code string as Login.
 */
public class ThirdAccountAuth extends SaasApiRequest {

    public ThirdAccountAuth.RequestData data = new ThirdAccountAuth.RequestData();

    @Override
    public boolean build() {
        // Any of the four request fields left null is left out of the body.
        return this.buildSaasApi("user.account.ThirdAccountAuth", new Gson().toJson(this.data), "84232");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {
        /** 用户会话ID*/
        public String sessionId;

        public String token;

        public int role;

        public boolean creditTerminal;

        public String username;
        /** 手机*/
        public String phone;

        public String email;
        /** 是否已设置密码*/
        public String hasPassword;

        public String entryUrlV2;

    }

    /**
     * Apple Auth验证Get token
     */
    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonObject) {
            Gson gson = new Gson();
            try {
                // hasPassword is a String here, while Login reads hasPwd as a boolean, so compare
                // this one as text.
                data = gson.fromJson(jsonObject.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                // The exception is printed and data stays null, so the token cannot be read after
                // a failed parse.
                e.printStackTrace();
            }
        }
    }

    public static class RequestData {
        public String type;

        public String authCode;

        public String identityToken;

        public String nickName;

    }
}
