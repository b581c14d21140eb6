/*
 * Gives the MVP presenter empty lifecycle hooks, so subclasses override only the ones they need,
 * and derives its task key from the class name.
 */
package com.lc.btl.mvp;

import android.content.Intent;
import android.os.Bundle;

import com.lc.stl.mvp.MvpConnectorProvider;
import com.lc.stl.mvp.MvpLifecycleListener;

/**
 * Presenter that follows its view's lifecycle (it registers with the view's connector). Its tasks run
 * under its log tag.
 */
public abstract class MvpPresenter<V extends MvpConnectorProvider> extends ViewBoundPresenter<V> implements MvpLifecycleListener {

    public MvpPresenter(V view) {
        super(view);
    }

    public String getLogTag() {
        // The simple class name, e.g. "LoginPresenter" for a class of that name; an anonymous
        // subclass gives an empty string.
        return getClass().getSimpleName();
    }

    @Override
    public String getTaskKey() {
        // The task key equals the log tag, so two presenters of the same class share one key.
        return getLogTag();
    }

    @Override
    public void onInitialize(Bundle savedInstanceState, Bundle extras) {
    }

    @Override
    public void onPrepare(Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }
}
