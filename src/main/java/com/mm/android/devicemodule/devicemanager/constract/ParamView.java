package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;

/**
 * Presenter contract with one call taking four Strings, whose order must match.
 */
public interface ParamView extends BasePresenter {
    void setParams(String firstParam, String secondParam, String thirdParam, String fourthParam);
}
