/*
 * Fetches the free or paid cloud-recording detail for one device. project, appId, channelId,
 * deviceId, deviceModel and userId are serialized into the body for
 * strategy.storage.FreeStrategyDetail, and the reply is bound into ResponseData. That reply holds
 * level, stream and retention fields, the serviceTime and seviceTime pair, optional bound-goods
 * pricing, and a rights list of named benefits with icons.
 */
package com.telberen.client.api.strategy.storage;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 查询设备免费收费APP云录制详情
 */
public class FreeStrategyDetail extends SaasApiRequest {
    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("strategy.storage.FreeStrategyDetail", new Gson().toJson(data), "108414");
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
        //档位名称
        public String level;
        //0 主码流 1 子码流
        public String strategyType ;
        //支持设备数量
        public String allowDeviceNum;

        /**
         * A String, so compare it with "true". Gson converts a JSON boolean into that text.
         */
        public String hasBindGoods;//true false

        public String recordSaveDays;//录播保存天数
        public String onlyFeeStrategyDays;//收费事件录制天数
        public String streamType;//0 主码流 1子码流
        public String serviceTime;//当前周期的倒计时  秒为单位

        /**
         * Gson binds by exact key name, so renaming either seviceTime or serviceTime breaks
         * binding of that value.
         */
        public String seviceTime; //服务结束时间 时间戳

        //仅当hasBindGoods=true时返回
        public BindGoodsData bindGoodsData = new BindGoodsData();

        /**
         * The bindGoodsData field is created up front, so when the reply omits it the object still
         * exists with null members. Check hasBindGoods before using it.
         */
        public static class BindGoodsData {
            public String goodsId;
            public String salePrice;//当前售价
            public String serviceTime;//服务时长或周期
            public String curSymbol;//售价单位
        }
        //=========== 权益 start==========//
        public List<RightsListElement> rightsList = new ArrayList<RightsListElement>();
        /**
         * rightsList starts empty, so a reply without it gives zero entries instead of null.
         */
        public static class RightsListElement {
            public String rightsName;
            public String descr;
            /**
             * May be null when the server leaves it out.
             */
            public String imgUrl;//前端放置默认图标 可不传
        }
        //=========== 权益 end==========//


    }
    // 请求
    public static class RequestData {
        public String project;// com.cloudlinks.pms 结合具体环境区分中国和海外
        public String appId;
        public String channelId;
        public String deviceId;
        public String deviceModel;//设备型号
        /**
         * A primitive int, so it is always sent, as 0 when unset. The String fields, by contrast,
         * are dropped by Gson when null.
         */
        public int userId;
    }
}
