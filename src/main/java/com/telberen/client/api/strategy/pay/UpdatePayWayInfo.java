/*
 * Sends changes to one stored payment way to strategy.pay.UpdatePayWayInfo. Gson serializes the
 * fields in data when build() runs, and the parsed reply holds only the _nouse field.
 */
package com.telberen.client.api.strategy.pay;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 修改商家pm
 */
public class UpdatePayWayInfo extends SaasApiRequest {
    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("strategy.pay.UpdatePayWayInfo", new Gson().toJson(data), "108862");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    // 响应
    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject jData) {
            Gson gson = new Gson();
            try {
                // A JsonParseException is only printed here, so data stays null after a malformed
                // reply.
                this.data = gson.fromJson(jData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        public int _nouse;

    }


    // 请求
    public static class RequestData {
        public String payWay; // 支付类型 PAYPAL 或 CREDITCARD
        /**
         * id is a primitive long, so it is always serialized and goes out as 0 if left unset. It
         * has the same long type as WaysElement.id in GetPayWayList.
         */
        public long id; // 支付方式列表中的id字段
        public String fullName; // 全名 必传
        public String email; // 邮箱 paypal必传
        public String expMonth; // 过期月份 信用卡必传
        public String expYear; // 过期年份 信用卡必传
    }
}
