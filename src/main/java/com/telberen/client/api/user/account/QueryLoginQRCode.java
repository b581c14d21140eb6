/*
 * Checks whether a login QR code has been scanned through user.account.QueryLoginQRCode, sending
 * the loginCode that GetLoginQRCode returned. The reply carries a status text, NORMAL or EXPIRED
 * per its comment, along with the user id, nickname, token, avatar, phone-binding flag and entry
 * URL.
 */
package com.telberen.client.api.user.account;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

//
// user.account.QueryLoginQRCode
//
public class QueryLoginQRCode extends SaasApiRequest {

    public QueryLoginQRCode.RequestData data = new QueryLoginQRCode.RequestData();

    @Override
    public boolean build() {
        // If loginCode is unset, Gson omits it and the body is an empty JSON object.
        return this.buildSaasApi("user.account.QueryLoginQRCode", new Gson().toJson(this.data), "87554");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {
        /**
         * 保留字段
         */
        public String username;

        /**
         * sessionId stays null when the reply lacks it, like the other String fields.
         */
        public String sessionId;
        /**
         * 二维码有效(NORMAL)
         * 二维码过期(EXPIRED)
         */
        public String status;
        /**
         * 用户ID
         */
        public long userId;
        /**
         * 用户昵称
         */
        public String nickname;
        /**
         * 扫码成功后的认证Token
         */
        public String token;
        /**
         * 头像URL
         */
        public String avatarUrl;
        /**
         * 是否绑定手机
         */
        public boolean bindPhone;
        /**
         * 入口URL
         */
        public String entryUrlV2;
    }

    /**
     * 查询是否已扫码
     */
    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonObject) {
            Gson gson = new Gson();
            try {
                // status is compared as text, and it is null when the key was missing.
                data = gson.fromJson(jsonObject.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                // On failure only the trace is printed, and data keeps its prior value.
                e.printStackTrace();
            }
        }
    }

    public static class RequestData {
        /**
         * 获取登录二维码时返回
         */
        public String loginCode;

    }
}
