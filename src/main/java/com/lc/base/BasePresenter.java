package com.lc.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.app.core.task.base.Task;
import com.lc.btl.helper.EventBusHelper;
import com.lc.btl.task.ApiTask;
import com.lc.btl.model.EmptyHolder;
import com.lc.btl.mvp.MvpPresenter;
import com.lc.btl.core.util.StackTraceUtils;
import com.lc.stl.mvp.MvpConnectorProvider;

import lib.common.core.env.AppContextProvider;
import lib.common.core.loading.LoadingCapable;

/**
 * 基类presenter 所有的业务需要基于此基类
 */
public abstract class BasePresenter<V extends MvpConnectorProvider> extends MvpPresenter<V> {

    public BasePresenter(@NonNull V view) {
        super(view);
    }

    @Override
    public void onInitialize(@Nullable Bundle savedInstanceState, @Nullable Bundle viewExtras) {
        super.onInitialize(savedInstanceState, viewExtras);
        // Registered here and unregistered in onDestroy. The two must stay paired or the presenter
        // keeps receiving events.
        EventBusHelper.register(this);
        onCreate(viewExtras, savedInstanceState);
        onViewReady(savedInstanceState, viewExtras);
    }

    @Override
    public void onPrepare(@Nullable Bundle extras) {
        super.onPrepare(extras);
        readArguments(extras);
        initArguments(extras);
        initData(extras);
    }

    /** The launch arguments, before the view is ready (initArguments and initData are the same hook under other names). */
    public void readArguments(Bundle arguments) {
    }

    public void initArguments(Bundle arguments) {
    }

    public void initData(Bundle arguments) {
    }

    /** The view is bound: onCreate, then onViewReady. */
    public void onCreate(Bundle extras, Bundle savedInstanceState) {
    }

    public void onViewReady(Bundle savedInstanceState, Bundle extras) {
    }

    /** A task run under a title; the presenters name it in several ways. */
    public <T> Task<T> request(String title, ApiTask<T> task) {
        return executeWithKey(title, task);
    }

    public <T> Task<T> execute(String title, ApiTask<T> task) {
        return executeWithKey(title, task);
    }

    public <T> Task<T> executeWithTitle(String title, ApiTask<T> task) {
        return executeWithKey(title, task);
    }

    public <T> Task<T> requestNamed(String title, ApiTask<T> task) {
        return executeWithKey(title, task);
    }

    public <T> Task<T> runNamedTask(String title, ApiTask<T> task) {
        return executeWithKey(title, task);
    }

    public <T> Task<T> runTask(ApiTask<T> task) {
        return execute(task);
    }

    public <T> Task<T> request(ApiTask<T> task) {
        return execute(task);
    }

    public <T> Task<T> subscribe(ApiTask<T> task) {
        return execute(task);
    }

    protected Intent getIntent() {
        return getIntent2();
    }

    // 打印调用路径
    @Override
    public String getLogTag() {
        // Tag is the caller location taken at stack depth 4. Adding wrapper calls in the logging
        // path shifts which frame is reported.
        return StackTraceUtils.getCallerInfo(Thread.currentThread().getStackTrace(), 4);
    }

    /**
     * 获取BaseActivity
     *
     * @return BaseActivity
     */
    protected BaseActivity getBaseActivity() {
        Activity activity = getActivity();
        // Null when there is no activity or it is not a BaseActivity.
        return (activity == null || !(activity instanceof BaseActivity)) ? null : (BaseActivity) activity;
    }

    /**
     * 获取loadingView
     *
     * @return LoadingCapable
     */
    protected LoadingCapable getLoadingView() {
        // Assumes the view's activity is a BaseActivity, as do the loading methods below.
        return getBaseActivity().getDefaultLoadingView();
    }

    /**
     * @param resId resId
     * @return String
     */
    public static String getString(int resId) {
        return AppContextProvider.getString(resId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    /**
     * 显示loading加载框，原生
     */
    public void showLoading() {
        getBaseActivity().showLoading();
    }

    /**
     * 显示带msg的loading加载框
     *
     * @param message message
     */
    public void showLoadingMessage(String message) {
        getBaseActivity().showLoadingMessage(message);
    }

    /**
     * 取消loading
     */
    public void cancelLoading() {
        getBaseActivity().cancelLoading();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EmptyHolder event) {
        // 空的订阅方法
    }
}
