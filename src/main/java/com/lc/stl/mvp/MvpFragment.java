/*
 * Fragment base that drives an MvpConnector from fragment callbacks. onCreateView hands
 * getArguments() to the connector as onPrepare input and then asks the subclass for its view,
 * onViewCreated follows with onInitialize, and onDestroyView sends onDestroy, which empties the
 * connector's registrations while the same connector object stays in use. Most callbacks call the
 * framework super method before the connector; onDestroyView does the reverse.
 */
package com.lc.stl.mvp;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Fragment抽象基类
 */
public abstract class MvpFragment extends Fragment implements MvpConnectorProvider {

    private MvpConnector connector;
    /**
     * Starts true and is set true again whenever a new connector is made; onCreate clears it after
     * running initOnce.
     */
    private boolean firstCreate = true;

    @Override
    public final MvpConnector getMvpConnector() {
        // Created on first call without locking and kept for the fragment's lifetime, including
        // across view recreation.
        if (connector == null) {
            this.connector = MvpConnector.create();
            firstCreate = true;
        }
        return this.connector;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getMvpConnector().onActivityResult(requestCode, resultCode, data);
    }

    @CallSuper
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (firstCreate) {
            initOnce();
            firstCreate = false;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments() may be null and is passed through as is, unlike the activity's
        // empty-Bundle fallback.
        getMvpConnector().onLoadExtras(savedInstanceState, getArguments());
        return createFragmentView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Views registered for this view must register again after the view is rebuilt.
        getMvpConnector().onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        getMvpConnector().onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        getMvpConnector().onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        getMvpConnector().onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        getMvpConnector().onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        getMvpConnector().onStop();
    }

    @CallSuper
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getMvpConnector().onInitialize(savedInstanceState, getArguments());
    }

    /**
     * 首次加载
     */
    protected void initOnce() {

    }

    /**
     * Fragment 界面创建
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    public abstract View createFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
}
