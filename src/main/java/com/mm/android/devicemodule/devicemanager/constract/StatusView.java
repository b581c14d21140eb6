package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;

/**
 * Every getter here returns a plain int. setInfo pairs a code with its text.
 */
public interface StatusView extends BasePresenter {
    int getCount();

    int getIndex();

    int getMode();

    int getStatus();

    boolean isOn();

    boolean isReady();

    void refresh();

    void setInfo(int code, String info);

    void setState(int state);
}
