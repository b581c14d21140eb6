/*
 * Requests the payment ways the user can use. build() turns the public data field into a JSON body
 * with Gson for strategy.pay.GetPayWayList, and createResponse() supplies a Response whose
 * parseData maps the reply onto ResponseData. Fill data before calling build(), because the body
 * is captured at that point.
 */
package com.telberen.client.api.strategy.pay;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 获取该用户可用的支付方式
 */
public class GetPayWayList extends SaasApiRequest {
    /**
     * Gson leaves null fields out, so an unset payType is simply absent from the body.
     */
    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("strategy.pay.GetPayWayList", new Gson().toJson(data), "108879");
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
                // Turns the JSONObject back into text and lets Gson bind it. On a parse failure
                // the trace is only printed and data stays null, so callers must null-check it.
                this.data = gson.fromJson(jData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        // 该用户支持的支付方式列表
        public List<WaysElement> ways = new ArrayList<WaysElement>();

        public static class WaysElement {
            public long id;
            public String payWay;
            public String payType; // 付款类型：匹配记录ID或单点购买ID，根据goodListType区分
            public String expMonth; // 过期月份 信用卡必传
            public String expYear; // 过期年份 信用卡必传
            public String cardBrand; // 信用卡 可选 此字段只用于详情中
            public String paymentMethodId ; // 商户pm编号 非必传 此字段只用于详情中
        }


    }

    // 请求
    public static class RequestData {
        public String payType; // 付款类型 PAYPAL 或 CREDITCARD
    }
}
