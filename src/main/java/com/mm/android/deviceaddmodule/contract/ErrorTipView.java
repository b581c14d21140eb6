package com.mm.android.deviceaddmodule.contract;

import com.mm.android.deviceaddmodule.base.BaseView;

/** An error page of the add flow as its presenter drives it. */
public interface ErrorTipView extends BaseView<ErrorTipPresenter> {
    void showTipAndLink(int strTip, int strLink, String url, boolean isNeedResize);

    void showTipImage(String strTip, String url, boolean isNeedResize);

    void hideHelpLayout();

    void showTip(int resId, String url, boolean isNeedResize);

    void popBackStack();

    void onRequestSent();

    void hideTips();

    /** The page the presenter's dialogs belong to. */
    androidx.fragment.app.Fragment getParent();
}
