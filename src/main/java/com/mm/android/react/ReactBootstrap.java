/*
 * A startup step that sets up React Native when the app starts. It gives ReactNativeManager a
 * config that resolves bundle info by app id, registers the application and turns off dev support.
 * It loads the bundles now only if a stored preference allows it. initReactBundles is public and
 * static so it can also be called later. The step subscribes to EventBus so logout and log-off are
 * passed on to JavaScript.
 */
package com.mm.android.react;

import android.app.Application;
import android.text.TextUtils;

import com.lc.lib.reactnative.ReactNativeManager;
import com.lc.lib.rn.react.BundleInfo;
import com.lc.lib.rn.react.ReactConfig;
import com.lc.lib.rn.react.UnpackConfig;
import com.mm.android.mobilecommon.eventbus.event.LogoutEvent;
import com.mm.android.mobilecommon.eventbus.event.account.LogOffEvent;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.PreferenceHelper;
import com.mm.android.react.entity.RnInfo;
import com.mm.android.react.rn.RnManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ReactBootstrap extends c.g.b.c.a.StartupStep {
    /**
     * These five app ids are resolved from the RnInfo list. All others go through getConfigInfo.
     */
    private boolean isBuiltinModule(String appId) {
        switch (appId) {
            case "iottemplate":
            case "shop-unpack":
            case "discovery-unpack":
            case "weather":
            case "groupControl":
                return true;
            default:
                return false;
        }
    }

    @Override
    protected boolean onStartup(Application application) {
        ReactNativeManager.configure(new ReactConfig() {
            @Override
            public BundleInfo load(String appId) throws Exception {
                if (!isBuiltinModule(appId)) {
                    return RnManager.getInstance().getConfigInfo(appId);
                }
                for (RnInfo rnInfo : RnManager.getInstance().loadRnInfos(Arrays.asList(appId))) {
                    if (TextUtils.equals(appId, rnInfo.getAppId())) {
                        return rnInfo;
                    }
                }
                return null;
            }
        }, "ImouAPP");
        ReactNativeManager.register(application);
        ReactNativeManager.enableDevSupport(false);

        // The preference defaults to true, so bundles are set up here only after it has been
        // stored as false. Otherwise initReactBundles is left for a later caller.
        if (!PreferenceHelper.getInstance(application).getBoolean("IS_NEED_DECLARE_TIP", true)) {
            initReactBundles(application);
        }

        // EventBus throws if the same subscriber registers twice, so registration is guarded in
        // case startup runs again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        return true;
    }

    public static void initReactBundles(Application application) {
        // Starts from the base bundle and the shared package list. It adds the iottemplate and
        // groupControl bundles from assets, then one more bundle through addCheckedBundle with an
        // extra fixed argument. After that it sets the loader for unpacked bundles and creates the
        // React instance.
        ReactNativeManager.initApp(application, ReactPackageList.createPackages(),

                "assets://base.jsbundle").addBundle(
                "iottemplate", "assets://iottemplate/main.jsbundle")

                .addBundle("groupControl",
                        "assets://groupcontrol/main.jsbundle")

                .addCheckedBundle("m7hjks0l6u8sgwj0",
                        "assets://sweeper_robot/main.jsbundle",
                        "8d14318548ac3475ea75d666502b46967a930d0a998da6c7da7febe3a471baa7").setConfig(new UnpackConfig() {
            @Override
            public Map<String, BundleInfo> loadBundles(Collection<String> collection) throws Exception {
                Map<String, BundleInfo> hashMap = new HashMap<>();
                for (RnInfo rnInfo : RnManager.getInstance().loadRnInfos(new ArrayList<>(collection))) {
                    if (rnInfo != null) {
                         hashMap.put(rnInfo.getAppId(), rnInfo);
                    }
                }
                return hashMap;
            }
        }).initReactInstance();
    }

    @Override
    public boolean isAsync() {
        return false;
    }

    /**
     * Logout and log-off both send the same ImouNotificationLogout broadcast to React Native, with
     * no payload.
     */
    @Subscribe
    public void onLoginOutEvent(LogoutEvent logoutEvent) {
        LogUtils.log("devtag", "logout");
        ReactNativeManager.broadcast("ImouNotificationLogout",null);
    }

    @Subscribe
    public void onLogOffEvent(LogOffEvent logoutEvent) {
        LogUtils.log("devtag", "logOffEvent");
        ReactNativeManager.broadcast("ImouNotificationLogout",null);
    }

}
