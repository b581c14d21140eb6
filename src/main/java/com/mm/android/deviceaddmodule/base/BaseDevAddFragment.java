package com.mm.android.deviceaddmodule.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.mm.android.mobilecommon.base.BaseFragment;

/**
 * A step of the add flow shown in the add host: once its view exists the step binds its views
 * (initView or initViews, whichever it overrides) and then loads its data.
 */
public abstract class BaseDevAddFragment extends BaseFragment {
    /** Set while the step's view exists; the type pages also mark when their list is loaded. */
    protected boolean viewCreated;
    protected boolean dataLoaded;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        initView(view);
        initViews(view);
        initPresenter();
        initData();
        loadData();
    }

    @Override
    public void onDestroyView() {
        viewCreated = false;
        super.onDestroyView();
    }

    protected void initPresenter() {
    }

    protected void initView(View view) {
    }

    protected void initViews(View view) {
    }

    protected void initData() {
    }

    protected void loadData() {
    }

    /** Called once the step's views are inflated. */
    protected void afterViewInflated() {
    }

    /** An add (a cloud bind) is under way. */
    protected boolean isAdding() {
        return com.mm.android.deviceaddmodule.manager.DeviceAddManager.getInstance().isBindChecking();
    }

    public void showToast(int resId) {
        showToastRes(resId);
    }

    public void showMessage(String msg) {
        showToast(msg);
    }

    public Context getFragmentContext() {
        return getActivity();
    }

    public Context getHostContext() {
        return getActivity();
    }

    public Context getContextInfo() {
        return getActivity();
    }

    /** The step is attached to its host and its view stands. */
    public boolean isPageValid() {
        return isAdded() && getActivity() != null && !getActivity().isFinishing() && getView() != null;
    }

    public boolean isPageDetached() {
        return !isPageValid();
    }

    public boolean isViewActive() {
        return isPageValid();
    }

    public void showToastInfo(String msg) {
        showToast(msg);
    }

    public void setBackVisible(boolean visible) {
    }
}
