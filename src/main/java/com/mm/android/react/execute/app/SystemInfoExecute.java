/*
 * Returns basic client information: the user agent language, and the screen height and width
 * converted from pixels to dp. The values are gathered into a JSON object and parsed into an
 * ApplicationInfo for succeedWith.
 */
package com.mm.android.react.execute.app;

import android.app.Activity;

import com.telberen.client.TelberenClientEnvironment;
import com.lc.lib.dispatch.callback.NoOpCallback;
import com.lc.lib.dispatch.handler.BaseProtocolHandler;
import com.lc.lib.dispatch.util.JsonUtil;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.react.param.ApplicationInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemInfoExecute extends BaseProtocolHandler {
    public SystemInfoExecute() {
    }

    @Override
    public void handle(Activity activity, NoOpCallback callback, Object parameter) {
        final JSONObject appInfo = new JSONObject();

        try {
            appInfo.put("language", TelberenClientEnvironment.getClientUaLanguage());
            // Height comes from the app's ScreenUtils using the activity, while width comes from
            // the utilcode ScreenUtils; both are converted to dp with the activity.
            appInfo.put("screen_height", ScreenUtils.px2dp(activity, ScreenUtils.getScreenHeight(activity)));
            appInfo.put("screen_width", ScreenUtils.px2dp(activity, com.blankj.utilcode.util.ScreenUtils.getScreenWidth()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        this.succeedWith(callback, JsonUtil.parse(appInfo.toString(), ApplicationInfo.class));
    }
}
