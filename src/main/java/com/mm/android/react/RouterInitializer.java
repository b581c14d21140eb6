/*
 * A startup step that sets up DispatchConfig for URL dispatch. URLs opened through it go to a web
 * view activity by ARouter path. It sets the URL scheme, and it maps short query-parameter names
 * to the full names the targets read. Returns true when done.
 */
package com.mm.android.react;

import android.app.Activity;
import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lc.lib.dispatch.DispatchConfig;
import com.lc.lib.dispatch.parser.IParamTransformLoader;

import java.util.HashMap;
import java.util.Map;

public class RouterInitializer extends c.g.b.c.a.StartupStep {

    @Override
    protected boolean onStartup(Application application) {
        DispatchConfig.getInstance().setOpener(new DispatchConfig.ActivityOpener() {
            @Override
            public void openUrl(Activity activity, String url) {
                // The URL is passed as the "url" string extra. Navigation runs from the given
                // activity.
                ARouter.getInstance().build("/app/activity/MyCloudWebViewActivity").withString("url", url).navigation(activity);
            }
        });
        DispatchConfig.getInstance().setScheme(new DispatchConfig.SchemeProvider() {
            @Override
            public String getScheme() {
                return "exampleapp://";
            }
        });
        DispatchConfig.getInstance().setTransformLoader(new IParamTransformLoader() {
            @Override
            public Map<String, String> getTransformMap() {
                // Keys are the short names and values the full names. For example, did=123 is read
                // as deviceId=123. A new map is built on each call.
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("mn", "moduleName");
                hashMap.put("mk", "moduleKey");
                hashMap.put("ext", "extendParam");
                hashMap.put("pid", "productId");
                hashMap.put("did", "deviceId");
                hashMap.put("apn", "apName");
                hashMap.put("aid", "alarmId");
                hashMap.put("appid", "apProductId");
                hashMap.put("apid", "apId");
                return hashMap;
            }
        });
        return true;
    }
}
