/*
 * Queries the cloud-recording strategy details for one device channel. deviceId and channelId go
 * out as the Gson body for strategy.storage.CloudStorageFreeStrategyDetail. The reply binds into
 * ResponseData, which holds retention days, stream type, timing fields and optional bound-goods
 * pricing.
 */
package com.telberen.client.api.strategy.storage;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 查询设备是否是可配置APP云录制的设备接口
 */
public class CloudStorageFreeStrategyDetail extends SaasApiRequest {
    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("strategy.storage.CloudStorageFreeStrategyDetail", new Gson().toJson(data), "77787");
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
                // On a JsonParseException the trace is printed and data stays null.
                this.data = gson.fromJson(jData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        public String recordSaveDays;
        public String onlyFeeStrategyDays;//收费事件录制天数
        public String streamType;//0 主码流 1子码流
        public String serviceTime;//当前周期的倒计时  秒为单位

        /**
         * Stored as a String, so compare it with "true". Gson turns a JSON boolean into that text
         * when binding a String field.
         */
        public String hasBindGoods;//true false

        /**
         * Gson matches keys by exact field name, so this seviceTime spelling is what binds. It is
         * separate from serviceTime, which holds the countdown.
         */
        public String seviceTime; //服务结束时间 时间戳

        //仅当hasBindGoods=true时返回
        public BindGoodsData bindGoodsData = new BindGoodsData();

        /**
         * The bindGoodsData field is created up front. If the reply omits it, it stays an empty
         * object with null members instead of null, so check hasBindGoods first.
         */
        public static class BindGoodsData {
            public String goodsId;
            public String salePrice;//当前售价
            public String serviceTime;//服务时长或周期
            public String curSymbol;//售价单位
        }
    }


    // 请求
    public static class RequestData {
        public String deviceId;
        public String channelId;
    }
}
