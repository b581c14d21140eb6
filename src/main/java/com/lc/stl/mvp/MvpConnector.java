/*
 * Fans Activity or Fragment lifecycle events out to registered views. register stores every
 * MvpView in one set and, when the view also implements MvpLifecycleListener, in a second set that
 * every dispatch method loops over. Both sets are HashSets, so registering a view twice has no
 * extra effect and listeners are called in no fixed order. onDestroy notifies listeners and then
 * empties both sets, so views must register again to receive later events.
 */
package com.lc.stl.mvp;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;

import java.util.HashSet;
import java.util.Set;

/**
 * Mvp管理器
 * 管理MvpView
 * 执行View的生命周期事件
 */
public class MvpConnector implements MvpLifecycleListener {

    /**
     * Every registered view; cleared in onDestroy and not read by any dispatch method.
     */
    private Set<MvpView> listeners;

    private Set<MvpLifecycleListener> lifecycleListeners;

    /**
     * Private; instances come from create().
     */
    private MvpConnector() {
        this.listeners = new HashSet<>();
        this.lifecycleListeners = new HashSet<>();
    }

    /**
     * 创建一个MvpConnector
     */
    public static MvpConnector create() {
        return new MvpConnector();
    }

    /**
     *
     * @param savedInstanceState
     * @param extras the bundle given by the presenting Activity
     */
    @Override
    public final void onInitialize(@Nullable Bundle savedInstanceState, @Nullable Bundle extras) {
        // Forwards both bundles unchanged; the shown hosts call this after onLoadExtras has
        // already delivered the extras through onPrepare.
        for (MvpLifecycleListener lifecycleListener : lifecycleListeners) {
            lifecycleListener.onInitialize(savedInstanceState, extras);
        }
    }

    @Override
    public final void onPrepare(@Nullable Bundle savedInstanceState) {
        for (MvpLifecycleListener lifecycleListener : lifecycleListeners) {
            lifecycleListener.onPrepare(savedInstanceState);
        }
    }

    /**
     * @param savedInstanceState 保存的实例
     * @param extras             参数实例
     */
    @CallSuper
    public final void onLoadExtras(Bundle savedInstanceState, Bundle extras) {
        // Ignores savedInstanceState and passes extras to each listener's onPrepare, so listeners
        // receive the launch arguments in that parameter.
        for (MvpLifecycleListener lifecycleListener : lifecycleListeners) {
            lifecycleListener.onPrepare(extras);
        }
    }

    public void register(MvpView view) {
        listeners.add(view);
        // Views without the listener interface are kept but receive no lifecycle calls.
        if (view instanceof MvpLifecycleListener) {
            lifecycleListeners.add((MvpLifecycleListener) view);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (MvpLifecycleListener lifecycleListener : lifecycleListeners) {
            lifecycleListener.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        for (MvpLifecycleListener lifecycleListener : lifecycleListeners) {
            lifecycleListener.onDestroy();
        }
        // Cleared after the loop so that every listener registered at the time gets onDestroy
        // first.
        listeners.clear();
        lifecycleListeners.clear();
    }

    @Override
    public void onNewIntent(Intent intent) {
        for (MvpLifecycleListener lifecycleListener : lifecycleListeners) {
            lifecycleListener.onNewIntent(intent);
        }
    }

    @Override
    public void onPause() {
        for (MvpLifecycleListener lifecycleListener : lifecycleListeners) {
            lifecycleListener.onPause();
        }
    }

    @Override
    public void onResume() {
        for (MvpLifecycleListener lifecycleListener : lifecycleListeners) {
            lifecycleListener.onResume();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        for (MvpLifecycleListener lifecycleListener : lifecycleListeners) {
            lifecycleListener.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onStart() {
        for (MvpLifecycleListener lifecycleListener : lifecycleListeners) {
            lifecycleListener.onStart();
        }
    }

    @Override
    public void onStop() {
        for (MvpLifecycleListener lifecycleListener : lifecycleListeners) {
            lifecycleListener.onStop();
        }
    }
}
