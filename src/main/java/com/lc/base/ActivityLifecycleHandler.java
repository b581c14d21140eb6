/*
 * Tracks activity lifecycle for the whole application. Once registered as the process's
 * ActivityLifecycleCallbacks, which BaseApplication does in the main process, it pushes each
 * created activity onto ActivityStack and removes it when destroyed. It also fans out start and
 * stop events to two listener sets. The handler is a lazily created singleton, and each listener
 * set is checked for null before any callback.
 */
package com.lc.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.lc.base.util.ActivityStack;

import java.util.Iterator;
import java.util.Set;

/**
 * actvity生命周期管理类
 */
public class ActivityLifecycleHandler implements Application.ActivityLifecycleCallbacks {
    private static ActivityLifecycleHandler instance;
    private Set<StartListener> startListeners;
    private Set<StopListener> stopListeners;

    /**
     * 获取实例单例
     *
     * @return ActivityLifecycleHandler
     */
    public static ActivityLifecycleHandler getInstance() {
        if (instance == null) {
            instance = new ActivityLifecycleHandler();
        }
        return instance;
    }

    private ActivityLifecycleHandler() {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        ActivityStack.push(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // A null set means nothing is notified. Each StartListener runs on every single activity
        // start, not only when the app as a whole comes forward, so moving from one activity to
        // another fires it again.
        if (startListeners != null) {
            Iterator<StartListener> listerIterator = startListeners.iterator();
            while (listerIterator.hasNext()) {
                StartListener l = listerIterator.next();
                // 回调
                l.onStart();
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

        // Mirror of the start path: each StopListener runs whenever any one activity stops, which
        // also happens when one activity is covered by another.
        if (stopListeners != null) {
            Iterator<StopListener> listerIterator = stopListeners.iterator();
            while (listerIterator.hasNext()) {
                StopListener l = listerIterator.next();
                // 回调
                l.onStop();
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Pairs with the push in onActivityCreated. BaseActivity.finish already removes the
        // activity earlier, so remove can be called twice for the same activity.
        ActivityStack.remove(activity);
    }

    /**
     * 开始监听
     */
    public interface StartListener {
        /**
         * 开始时回调
         */
        void onStart();
    }

    /**
     * 停止监听
     *
     */
    public interface StopListener {
        /**
         * 停止时回调
         */
        void onStop();
    }
}
