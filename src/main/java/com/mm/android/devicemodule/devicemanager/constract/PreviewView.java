package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;

/**
 * Presenter contract with one boolean query and a toggle for it.
 */
public interface PreviewView extends BasePresenter {
    boolean isTlsEnabled();

    void toggleTls();
}
