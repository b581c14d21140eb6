/*
 * Opens React Native apps through ARouter and refreshes their bundles in the background.
 * launchRouted chooses, in order, a preloaded unpack path, a stored downloaded bundle, an existing
 * bundle version, or a download that launches when it finishes. launchBundle resolves the route,
 * packs the app's fields as string extras and navigates, waiting for the unpack runtime when the
 * route needs it. Download results come back through LaunchCallback or LaunchWithListenerCallback.
 */
package com.lc.lib.rn.react;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lc.lib.rn.app.AppInfo;
import com.lc.lib.rn.app.RouteAppRequest;
import com.lc.lib.rn.callback.ResultCallback;
import com.lc.lib.rn.download.BundleDownloader;
import com.lc.lib.rn.download.BundleFileStore;
import com.lc.lib.rn.download.RNConstants.DownLoadBundleScene;
import com.lc.lib.rn.react.bean.BundleInfoBean;
import com.lc.lib.rn.react.listener.BundleLoadCallback;
import com.lc.lib.rn.react.listener.BundleLoadListener;
import com.lc.lib.rn.react.callback.PendingTask;
import com.lc.lib.rn.react.unpack.ScriptLoadHelper;
import com.lc.lib.rn.react.unpack.UnpackReactApp;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Map;

/**
 * 启动器
 */
public class ReactLauncher {
    /**
     * The literal "debug_path" always routes to ReactBaseActivity. A stored unpack flag or a path
     * known to ScriptLoadHelper selects AsyncReactActivity; otherwise appInfo.isUnpack() decides.
     * In both of those branches, a RouteAppRequest with a non-empty way replaces the route. For
     * example, way "/X" with neither unpack signal still routes to "/X".
     */
    private static String resolveRoute(Activity activity, AppInfo appInfo, String bundlePath) {
        // The key joins prefix, "unpack" and appId with no separator; appId "42" gives rootPath
        // + "unpack42".
        boolean unpackBundle = BundleFileStore.getBoolean(BundleDownloader.rootPath + "unpack" + appInfo.getAppId(), false, activity);
        String realRoute = "/RN/ReactBaseActivity";
        if ("debug_path".equals(bundlePath)) {
            realRoute = "/RN/ReactBaseActivity";
        } else if (unpackBundle || ScriptLoadHelper.containsBundlePath(bundlePath)) {
            realRoute = "/RN/AsyncReactActivity";
            if (appInfo instanceof RouteAppRequest) {
                String request = ((RouteAppRequest) appInfo).getWay();
                if (!TextUtils.isEmpty(request)) {
                    realRoute = request;
                }
            }
        } else {
            if (appInfo.isUnpack()) {
                realRoute = "/RN/AsyncReactActivity";
            }
            if (appInfo instanceof RouteAppRequest) {
                String request = ((RouteAppRequest) appInfo).getWay();
                if (!TextUtils.isEmpty(request)) {
                    realRoute = request;
                }
            }
        }
        return realRoute;
    }

    /**
     * 启动指定路由的ReactNative APP，并传参
     */
    public static void launch(@NonNull Activity activity, @NonNull AppInfo appInfo) {
        launchRouted(activity, appInfo, null);
    }

    public static void launchWithListener(@NonNull Activity activity, @NonNull AppInfo appInfo, @Nullable BundleLoadListener listener) {
        launchRouted(activity, appInfo, listener);
    }

    /**
     * In the first three branches the app opens at once, and downloadBundleForLaunch then fetches
     * the bundle with scene downLoad. The callback may therefore hear about a bundle after the
     * screen is already open. The callback reaches launchBundle only when it is also a
     * BundleLoadListener.
     */
    public static void launchRouted(@NonNull Activity activity, @NonNull AppInfo appInfo, @Nullable BundleLoadCallback callback) {
        if (UnpackReactApp.isInitialized() && ScriptLoadHelper.hasBundlePath(appInfo.getAppId())) {
            launchBundle(activity, appInfo, ScriptLoadHelper.getBundlePath(appInfo.getAppId()), callback instanceof BundleLoadListener ? (BundleLoadListener) callback : null);
            downloadBundleForLaunch(activity, appInfo, callback);
            return;
        }
        // 检查外置捆包是否可用
        if (BundleDownloader.isBundleReady(appInfo)) {
            // The stored file path is keyed by rootPath + "/" + appId, whereas the unpack flag key
            // in resolveRoute has no separator.
            String filePath = BundleFileStore.getString(BundleDownloader.rootPath + "/" + appInfo.getAppId(), activity);
            launchBundle(activity, appInfo, filePath, callback instanceof BundleLoadListener ? (BundleLoadListener) callback : null);
            downloadBundleForLaunch(activity, appInfo, callback);
        } else {
            if (BundleDownloader.hasBundle(appInfo)) {
                // The value from getBundleVersion becomes the bundlePath extra and drives route
                // resolution.
                launchBundle(activity, appInfo, BundleDownloader.getBundleVersion(appInfo), callback instanceof BundleLoadListener ? (BundleLoadListener) callback : null);
                downloadBundleForLaunch(activity, appInfo, callback);
            } else {
                // With nothing on the device, the launch waits for the download under scene
                // downLoadAndStart, reporting through either the listener path or the plain
                // callback path.
                if (callback instanceof BundleLoadListener) {
                    downloadAndLaunchScene(activity, appInfo, DownLoadBundleScene.downLoadAndStart, (BundleLoadListener) callback);
                } else {
                    downloadBundle(activity, appInfo, DownLoadBundleScene.downLoadAndStart, callback);
                }
            }
        }
    }

    /**
     * 启动指定路由的ReactNative APP，并传参
     */
    public static void launchPath(@NonNull Activity activity, @NonNull AppInfo appInfo, @NonNull String bundlePath) {
        launchBundle(activity, appInfo, bundlePath, null);
    }

    /**
     * 启动指定路由的ReactNative APP，并传参
     */
    public static void launchBundle(@NonNull Activity activity, @NonNull AppInfo appInfo, @NonNull String bundlePath, @Nullable BundleLoadListener listener) {
        // onStart fires before routing, and onComplete fires once navigation has been issued or
        // queued. When navigation is queued, onComplete comes before the activity opens.
        boolean hookEvents = listener != null;
        if (hookEvents) {
            listener.onStart();
        }
        String route = resolveRoute(activity, appInfo, bundlePath);
        final Postcard builder = ARouter.getInstance().build(route).withString("bundlePath", bundlePath);
        try {
            // Only fields declared by appInfo's runtime class are copied, not inherited ones, and
            // each value is turned into a string, so null becomes "null". The first exception
            // stops the loop and leaves the later fields unset.
            for (Field field : appInfo.getClass().getDeclaredFields()) {
                builder.withString(field.getName(), String.valueOf(field.get(appInfo)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        builder.withString("extra_request_id", appInfo + "");
        // The check is on the resolved path, so a custom way containing "AsyncReact" also waits
        // for the unpack runtime.
        if (builder.getPath().contains("AsyncReact")) {
            if (UnpackReactApp.isReady()) {
                builder.navigation(activity);
            } else {
                // 等待异步启动
                UnpackReactApp.addPendingTask(new PendingTask() {
                    @Override
                    public void run() {
                        builder.navigation(activity);
                    }
                });
            }
        } else {
            builder.navigation(activity);
        }
        if (hookEvents) {
            listener.onComplete();
        }
    }

    /**
     * 下载并启动指定路由的ReactNative APP
     */
    public static void downloadAndLaunch(@NonNull Activity activity, @NonNull AppInfo appInfo) {
        downloadAndLaunchScene(activity, appInfo, DownLoadBundleScene.downLoad, null);
    }

    public static void downloadAndLaunchScene(@NonNull Activity activity, @NonNull AppInfo appInfo, DownLoadBundleScene scene, @Nullable BundleLoadListener listener) {
        // The listener gets either onError from the info lookup, or onBundleReady or onError from
        // the download.
        BundleLoader.fetchBundle(appInfo, new LaunchWithListenerCallback(activity, scene, appInfo, listener));
    }

    public static void downloadBundle(@NonNull Activity activity, @NonNull AppInfo appInfo, DownLoadBundleScene scene, @Nullable BundleLoadCallback callback) {
        BundleLoader.fetchBundle(appInfo, new LaunchCallback(activity, scene, appInfo, callback));
    }

    /**
     * Refreshes the bundle after an immediate launch, using scene downLoad.
     */
    public static void downloadBundleForLaunch(@NonNull Activity activity, @NonNull AppInfo appInfo, @Nullable BundleLoadCallback callback) {
        downloadBundle(activity, appInfo, DownLoadBundleScene.downLoad, callback);
    }

    /**
     * 预加载资源包
     */
    public static void preloadBundles(Collection<String> appIds) {
        // Requests bundle info for all ids in one call using the unpack runtime's config, then
        // downloads each returned bundle with no result callback. A failed lookup and any progress
        // are ignored.
        BundleLoader.fetchBundles(appIds, ((UnpackReactApp) UnpackReactApp.getInstance()).getConfig(), new ResultCallback<Map<String, BundleInfo>>() {
            @Override
            public void onSuccess(Map<String, BundleInfo> result) {
                for (Map.Entry<String, BundleInfo> entry : result.entrySet()) {
                    BundleDownloader.fetchBundle(new BundleInfoBean(entry.getKey()), entry.getValue(), null);
                }
            }

            @Override
            public void onFail(String errorCode, String reason) {

            }

            @Override
            public void onProgress(AppInfo appInfo, int progress) {

            }
        });
    }
}
