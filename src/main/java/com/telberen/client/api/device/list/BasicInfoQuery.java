/*
 * Requests one page of device summaries through the "device.list.BasicInfoQuery" call and turns
 * the reply into nested plain objects. A caller fills data and then calls build, which serializes
 * data with Gson and passes it to buildSaasApi. createResponse supplies the Response whose
 * parseData maps the returned JSON onto ResponseData. Both shapes are defined only by public
 * fields, so Gson's exact, case-sensitive name matching is the whole contract: each Java field
 * name is its JSON key.
 */
package com.telberen.client.api.device.list;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BasicInfoQuery extends SaasApiRequest {

    /**
     * Created eagerly so callers can set offset and limit straight away without a null check.
     * build serializes whatever this object holds at the moment build is called.
     */
    public RequestData data = new RequestData();

    /**
     * Serialized by default Gson, which always writes the primitives, even when they are 0, and
     * leaves out a null groupId. For example, offset 20 and limit 10 with no groupId give
     * {"offset":20,"limit":10}.
     */
    public static class RequestData {
        /**
         * 偏移量(必填)
         */
        public long offset;

        /**
         * 一页数量 (必填)
         */
        public int limit;

        public String groupId;
    }

    public boolean build() {
        // Serializes data afresh on each call and returns buildSaasApi's boolean result unchanged.
        // The call name and the fixed numeric string are passed through as they stand.
        return buildSaasApi("device.list.BasicInfoQuery", new Gson().toJson(data), "109641");
    }

    @Override
    public TelberenResponse createResponse() {
        // Each call returns a new Response, so parsed data from one reply is never held by
        // another.
        return new Response();
    }

    public static class Response extends SaasApiResponse {

        public ResponseData data;

        /**
         * Turns the org.json object back into text and lets Gson read it into ResponseData. On a
         * JsonParseException the stack trace is printed and data keeps its previous value, which
         * is null for a fresh Response, so callers must check data before using it.
         */
        public void parseData(JSONObject json) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(json.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Gson builds this class through its default constructor, so the field initializers run. A
     * reply that omits deviceList still yields an empty list, but a key sent as an explicit null
     * replaces the list with null.
     */
    public static class ResponseData {

        /** 设备列表*/
        public List<DeviceListElement> deviceList = new ArrayList<>();
        public static class DeviceListElement {

            /** 获取类型 */
            public String catalog;

            public String catalogIcon;

            /** 设备Id */
            public String deviceId;

            /** 在线状态 */
            public String status;

            /** 设备图标*/
            public String icon;

            /**
             * Declared as long, while the request's groupId is a String. A value here that cannot
             * be read as a number makes the whole parse fail, which leaves data unset.
             */
            public long groupId;
            public String groupName;

            /** 产品id */
            public String productId;

            /** 体现规则(备用) */
            public String rules;

            /** 设备属性 */
            public String propertiesMap;

            /** 是否支持暗恒:true支持 */
            public boolean supportAnHeng;

            /** 绑定前是设备没有channelNum */
            public int channelNum;

            public List<HomepageElement> homepage = new ArrayList<>();

            public static class HomepageElement {
                public String property;
                public String propertyArea;
                public String propertyContent;
                public String propertyIcon;
                public String propertyValue;
            }

            public List<ShortcutsElement> shortcuts = new ArrayList<>();

            /**
             * This class and the ShortcutsElement nested in ChannelListElement are separate
             * classes with identical fields, so a change to one does not reach the other.
             */
            public static class ShortcutsElement {
                public String action;
                public String icon;
                public String showModel;
                public String title;
            }

            /**
             * Pre-built, so a reply without upgradePopInfo leaves an object whose three strings
             * are null rather than a null reference.
             */
            public UpgradePopInfo upgradePopInfo = new UpgradePopInfo();

            public static class UpgradePopInfo {
                public String popContent;//弹窗内容，string格式
                public String popTitle;//弹窗标题
                public String upgradePopInterval;//弹窗间隔
            }

            public List<ChannelListElement> channelList = new ArrayList<>();
            public static class ChannelListElement {
                /** 业务层RegDev协议设备类型 */
                public String productId;

                /** 通道设备ID */
                public String channelId;

                /** 对应设备id */
                public String deviceId;

                public String channelName;

                public String picType;

                /** 图片*/
                public String picUrl;

                public String catalogIcon;

                public String status;

                /** 上次离线时间 */
                public String lastOffLineTime;

                /** 通道配置 */
                public String mediaConfig;

                /** 体现规则 */
                public String rules;

                public String propertiesMap;

                public String refs;

                public String role;

                public String shareToOthers;

                public List<ShortcutsElement> shortcuts = new ArrayList<>();

                public static class ShortcutsElement {
                    public String action;
                    public String icon;
                    public String showModel;
                    public String title;
                }

            }

            public List<ApListElement> apList = new ArrayList<>();
            public static class ApListElement {
                public String apName;
                public String apId;
                public String deviceId;
                public String state;
                public String catalogIcon;
                public String icon;
                public String role;
                public String rules;
                public String shareToOthers;
                public String status;
            }

            /**
             * Pre-built for the same reason. If the key is absent, type and port stay 0 and
             * account and password stay null.
             */
            public P2pConfig p2pConfig = new P2pConfig();
            public static class P2pConfig {

                /** 类型 */
                public int type;

                /** 账号 */
                public String account;

                /** 密码 */
                public String password;

                /** 端口 */
                public int port;
            }

            /**
             * A missing key leaves 0, which cannot be told apart from a server value of 0.
             */
            public long canary;

            /** 修改时间 */
            public String modify;

            public String refs;

            /** 设备名称*/
            public String name;

            /** 设备行为*/
            public String action;

            /** 设备ID */
            public String uuid;

            /** 最后离线时间 */
            public String lastOffLineTime;

            /** 多设备类型 被分享:shared, 多告诉:multiple*/
            public String role;

            public String shareToOthers;

            public String alarmMode;

            /** 是否支持升级 */
            public String canBeUpgrade;
        }
    }

    /**
     * Field initializers run after super() returns, so data is not yet assigned while the base
     * constructor is running.
     */
    public BasicInfoQuery() {
        super();
    }
}
