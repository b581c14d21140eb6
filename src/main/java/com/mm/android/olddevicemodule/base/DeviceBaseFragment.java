package com.mm.android.olddevicemodule.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.olddevicemodule.R;

/**
 * Base of the old-device screens: the subclass builds its view in createContentView, and gets a
 * loading dialog and toasts by string resource.
 */
public abstract class DeviceBaseFragment extends BaseFragment {

    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createContentView(inflater, container, savedInstanceState);
    }

    /** The loading dialog; cancelable says whether Back closes it. */
    protected void showLoading(int messageResId, boolean cancelable) {
        setLoadingCancelable(cancelable);
        showLoadingWithLayout(R.layout.mobile_common_progressdialog_layout);
    }

    protected void showToast(int resId) {
        showToastRes(resId);
    }

    /** The message followed by the error code, e.g. "Failed to connect (3013)". */
    protected void showErrorToast(int resId, Integer errorCode) {
        if (getActivity() == null) {
            return;
        }
        showToast(getString(resId) + " (" + errorCode + ")");
    }
}
