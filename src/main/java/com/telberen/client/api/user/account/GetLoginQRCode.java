/*
 * Requests a login QR code through user.account.GetLoginQRCode, passing a wished width and height.
 * The reply holds the image as a Base64 string and a loginCode, which QueryLoginQRCode takes as
 * its input.
 */
package com.telberen.client.api.user.account;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

//
// user.account.GetLoginQRCode
//
public class GetLoginQRCode extends SaasApiRequest {

    public GetLoginQRCode.RequestData data = new GetLoginQRCode.RequestData();

    @Override
    public boolean build() {
        // width and height are always sent, even at 0, and nothing here enforces the 0~999 range
        // given in their comments.
        return this.buildSaasApi("user.account.GetLoginQRCode", new Gson().toJson(this.data), "85276");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {
        /**
         * Base64 图片
         */
        public String QRCodeImage;
        /**
         * 登录码
         */
        public String loginCode;
    }

    /**
     * 获取APP端账号登录二维码
     */
    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonObject) {
            Gson gson = new Gson();
            try {
                // QRCodeImage is kept as raw Base64 text, so decoding it into an image is left to
                // the caller.
                data = gson.fromJson(jsonObject.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                // A failed parse is only printed, leaving data null and no loginCode to query
                // with.
                e.printStackTrace();
            }
        }
    }

    public static class RequestData {
        /**
         * 期望返回二维码图片的长度 0~999
         */
        public long width;
        /**
         * 期望返回二维码图片的高度 0~999
         */
        public long height;
    }
}
