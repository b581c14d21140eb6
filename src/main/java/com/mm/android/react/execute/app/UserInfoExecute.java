/*
 * Returns the current user's profile: email, phone, nickname as userName, avatar URL, country
 * code, country name and user id. These are put into a JSON object and parsed into a UserInfo for
 * succeedWith.
 */
package com.mm.android.react.execute.app;

import android.app.Activity;

import com.lc.lib.dispatch.callback.NoOpCallback;
import com.lc.lib.dispatch.handler.BaseProtocolHandler;
import com.lc.lib.dispatch.util.JsonUtil;
import com.mm.android.react.param.UserInfo;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.entity.user.UniUserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoExecute extends BaseProtocolHandler {
    public UserInfoExecute() {
    }

    @Override
    public void handle(Activity activity, NoOpCallback callback, Object parameter) {
        final JSONObject appInfo = new JSONObject();

        try {
            UniUserInfo userInfo = ProviderLocator.getUserProvider().getUserInfo();
            // With org.json, putting a null value removes the key, so a missing email or phone is
            // simply absent from the reply.
            appInfo.put("email", userInfo.getEmail());
            appInfo.put("phone", userInfo.getPhone());
            appInfo.put("userName", userInfo.getNickName());
            // A null user icon gives an empty userIcon value instead of dropping the key.
            appInfo.put("userIcon", userInfo.getUserIcon() != null?userInfo.getUserIcon().avatarUrl:"");
            appInfo.put("countryCode", userInfo.getCountry());
            appInfo.put("countryName", ProviderLocator.getUserProvider().getCountryName());
            appInfo.put("userId", userInfo.getUserId());
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        this.succeedWith(callback, JsonUtil.parse(appInfo.toString(), UserInfo.class));
    }
}
