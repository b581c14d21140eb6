/*
 * Caches the business HTTP client, found through ARouter at the route
 * "/Btl/provider/IHttpSchedulerProvider" and cast to HttpSchedulerProvider. prefetchProvider fills
 * that cache on a new background thread and swallows any Throwable, so a later getHttpClient call
 * can return the cached client.
 */
package com.lc.btl.helper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lc.btl.http.HttpSchedulerProvider;
import com.lc.stl.http.HttpBase;

/**
 * http请求辅助类
 */
public class HttpSchedulerHelper {

    private static HttpBase httpClient;

    /**
     * 在后台线程中预先获取http客户端
     */
    public static void prefetchProvider(String providerName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    getHttpClient();
                } catch (Throwable ignored) {
                }
            }
        }).start();
    }

    /**
     * 获取业务相关的http客户端
     */
    public static HttpBase getHttpClient() {
        if (httpClient == null) {
            HttpSchedulerProvider provider = (HttpSchedulerProvider) ARouter.getInstance()
                    .build("/Btl/provider/IHttpSchedulerProvider").navigation();
            // If the route resolves to nothing, null is returned and the field stays null, so the
            // next call tries the lookup again.
            if (provider != null) {
                httpClient = provider.getHttpClient();
            }
        }
        return httpClient;
    }
}
