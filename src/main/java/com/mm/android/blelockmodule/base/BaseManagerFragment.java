/*
 * A fragment base for MVP pages that shows loading as a popup anchored to a content view chosen by
 * the subclass. The anchor comes from createContentView when the view is created. Until then,
 * loading falls back to the base class's indicator. At most one popup is kept at a time, and it is
 * dismissed and released along with the view.
 */
package com.mm.android.blelockmodule.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mm.android.blelockmodule.view.popwindow.PopWindowFactory;
import com.mm.android.mobilecommon.base.BasePopupWindow;
import com.mm.android.mobilecommon.base.mvp.BaseMvpFragment;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;

public abstract class BaseManagerFragment<T extends BasePresenter> extends BaseMvpFragment<T> {
    private BasePopupWindow loadingPopup;
    private View contentView;

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    protected abstract View createContentView(View rootView);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The anchor is captured before super.onViewCreated runs. While it is still null,
        // showLoading uses the base class's loading display instead of a popup.
        contentView = createContentView(view);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void showLoading() {
        if (null == contentView) {
            super.showLoading();
        } else {
            // Any earlier popup is dismissed first, so repeated showLoading calls replace the
            // popup rather than stacking new ones.
            if (null != loadingPopup) {
                loadingPopup.dismiss();
            }
            loadingPopup = new PopWindowFactory().createPopWindow(getActivity(), contentView, PopWindowFactory.PopWindowType.LOADING);
        }
    }

    @Override
    public void hideLoading() {
        if (null == loadingPopup) {
            super.hideLoading();
        } else {
            // loadingPopup is kept after this dismiss. Once a popup has been created, later
            // hideLoading calls dismiss that popup and never reach super.hideLoading.
            loadingPopup.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The popup's reference is cleared here, but contentView is not. If the view is recreated,
        // onViewCreated sets the anchor again.
        if (null != loadingPopup) {
            loadingPopup.dismiss();
            loadingPopup = null;
        }
    }
}
