/*
 * Performs an account login through user.account.Login, sending only the timezone offset in the
 * body. The reply maps onto a large ResponseData: user id and role, password and
 * terminal-management states, contact and country details, two-step verification data, avatar,
 * entry URLs and a list of linked third-party accounts.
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
// user.account.Login
//
public class Login extends SaasApiRequest {

    public Login.RequestData data = new Login.RequestData();

    @Override
    public boolean build() {
        // timezoneOffset is a primitive int, so it is sent as 0 when unset.
        return this.buildSaasApi("user.account.Login", new Gson().toJson(this.data), "84232");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {
        /**
         * 用户ID
         */
        public long userId;
        /**
         * 用户角色，1-普通用户，2-监控终端，3-普通终端
         */
        public int role;
        /**
         * 是否已设置密码
         */
        public boolean hasPwd;
        /**
         * 上一次登入设备
         */
        public boolean terminalManageState;
        /**
         * 显示云存储平台
         */
        public String cloudStorageShow;
        /**
         * 第三方账号，type ：QQ, WECHAT, HUAWEI, SINA, TWITTER, FACEBOOK
         * nickname：用户昵称
         */
        public List<ThirdAccountsElement> thirdAccounts = new ArrayList<>();
        /**
         * 手机区号
         */
        public String areaCode;
        /**
         * 头像MD5
         */
        public String avatarMD5;
        /**
         * 手机
         */
        public String phone;
        /**
         * 邮箱
         */
        public String email;
        /**
         * 国家ISO代码，如: CN
         */
        public String country;
        /**
         * 国家名称，如中国
         */
        public String countryName;
        /**
         * 用户昵称
         */
        public String nickname;
        /**
         * 两步验证状态 开：open； 关：close
         */
        public String twoStepVerifyState;
        /**
         * twoStepVerifyAccount and twoStepAreaCode stay null when the reply omits them.
         */
        public String twoStepVerifyAccount;
        public String twoStepAreaCode;
        /**
         * 头像URL
         */
        public String avatarUrl;
        /**
         * 当上次登录超过60天未登录，由于安全原因，需要用户自己管理终端
         */
        public boolean terminalManageAlert;
        /**
         * 入口URL
         */
        public String entryUrlV2;
        /**
         * entryUrl sits beside entryUrlV2, and each is read separately, so either may be null.
         */
        public String entryUrl;
        /**
         * IOT入口URL
         */
        public String iotEntryUrlV2;

        /**
         * type holds one of the account kinds listed on thirdAccounts as plain text, with no enum
         * check.
         */
        public static class ThirdAccountsElement {
            public String type;
            public String nickname;
        }
    }

    /**
     * 账号登录
     */
    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonObject) {
            Gson gson = new Gson();
            try {
                // userId is a long, so ids beyond the int range parse. role stays an int to
                // compare with 1, 2 or 3, and thirdAccounts keeps its empty list if the reply
                // omits it.
                data = gson.fromJson(jsonObject.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                // The error is printed and swallowed, so a null data is the only sign that the
                // reply did not parse.
                e.printStackTrace();
            }
        }
    }

    public static class RequestData {
        /**
         * 时区偏移
         */
        public int timezoneOffset;

    }
}
