package com.lc.lib.rn.react;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.react.ReactPackage;

import java.util.List;

/**
 * React宿主
 */
public interface ReactHost {
    /**
     * 重置
     */
    void reset();

    /**
     * 获取 JS bundle文件路径
     */
    String getJsBundleFile();

    /**
     * 获取界面宿主
     */
    Activity getActivity();

    /**
     * bundle 事件回调
     */
    void onBundleEvent(int eventType, Bundle extra);

    /**
     * 错误回调
     */
    void onBundleError(String errorMessage);

    /**
     * React 原生扩展集合
     */
    List<ReactPackage> getPackages();
}
