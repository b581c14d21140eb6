/*
 * A fragment base for the device-adding flow. It records whether its view currently exists and,
 * each time a view is created, runs initViews and then initParams. Progress, toast and context
 * helpers pass straight through to BaseFragment or the host activity. The soft keyboard is hidden
 * whenever the view is torn down.
 */
package com.mm.android.blelockmodule.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.mm.android.mobilecommon.base.BaseFragment;

public abstract class BaseDevAddFragment extends BaseFragment {
    protected boolean viewDestroyed;

    public boolean isViewDestroyed() {
        return viewDestroyed;
    }

    public void showProgress() {
        showProgressDialog(com.mm.android.mobilecommon.R.layout.mobile_common_progressdialog_layout);
    }

    public void hideProgress() {
        dismissProgressDialog();
    }

    public Context getHostContext() {
        return getActivity();
    }

    public void showMessage(String message) {
        showToast(message);
    }

    public void showMessageRes(int message) {
        showToastRes(message);
    }

    public boolean isViewActive() {
        return !isViewDestroyed();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The flag is set after super returns, so isViewActive reports false for any later
        // callback. The keyboard is closed so it does not outlive the view.
        viewDestroyed = true;
        hideKeyboard();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewDestroyed = false;
        // Views are bound before parameters are read, so an initParams implementation can already
        // write into the bound views.
        initViews(view);
        initParams();
    }

    protected abstract void initViews(View view);

    protected abstract void initParams();

    public void hideKeyboard() {
        // A fragment that is detached has no activity, and the system service lookup below would
        // have nothing to call.
        if (null == getActivity()) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden through the window token of the activity's root content view, so
        // it works whichever view holds focus.
        if (inputMethodManager.isActive() || getActivity().getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(getActivity().findViewById(android.R.id.content).getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
        }
    }
}
