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
 * 查询设备是否是可配置APP云录制的设备接口 主要用于列表和 判别设备当前保存时间 是收费还是免费
 */
public class DeviceCloudStorageStrategyListGet extends SaasApiRequest {
    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("strategy.storage.DeviceCloudStorageStrategyListGet", new Gson().toJson(data), "75010");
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
                this.data = gson.fromJson(jData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {

        public String channelName;
        //自动续费状态
        public String autoRenewalStatus;//0关闭 1开启

        /**
         * Each of these flags is a "0" or "1" string. A missing key leaves null, which is neither
         * value.
         */
        public String isExistNoPayOrder;//是否存在未支付订单 0否 1是
        public String recordSwitchStatus;//录制开关状态 0关闭 1开启
        public String freeStrategyStatus;//免费策略状态 0不存在 1存在

        public String currentStrategyStatus;//当前正在用策略状态 0免费策略  1收费策略

        /**
         * A string, like the other day counts here, so parse it before doing arithmetic.
         */
        public String freeRecordHoldDays;//免费一周云录制的录制天数

        /**
         * An absent key keeps the empty list. An explicit JSON null replaces it with null.
         */
        public List<StrategiesElement> strategies = new ArrayList<StrategiesElement>();

        /**
         * Type, status and time fields are strings, so compare them as text. remainDays is the
         * only int and reads 0 when absent, the same as zero days left.
         */
        public static class StrategiesElement {

            public String deviceStrategyListId;//绑定 id
            //服务开始时间
            public String startTime;
            //服务策略类型： 0： 免费策略 1： 收费策略
            public String strategyType;

            // a) 100 策略服务中
            // b) 101 服务续费中  todo[新加]
            // c) 102 到期取消服务中  todo[新加]
            // d) 103 退款退服务中  todo[新加]
            // e) 0 服务结束可延期
            // f) 1 过期
            // g) 说明：   116 已失效，4 已退款
            public String strategyStatus;

            //服务结束时间
            public String endTime;

            //非被动录制服务可使用 天数
            public int remainDays;

            //录播保存秒数
            public String recordSaveDays;

            public String operateUniqueId;

            // 停用操作 不需要 只需要 deviceStrategyListId  strategyId

            public String strategyId;
        }


    }

    // 请求
    public static class RequestData {
        /**
         * Fields left null are omitted from the request JSON.
         */
        public String pid; //取值：com.cloudlinks.pms
        public String deviceId;
        public String channelId;
    }
}
