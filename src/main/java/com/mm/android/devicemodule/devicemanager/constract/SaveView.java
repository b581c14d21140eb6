package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.MvpView;

/**
 * View contract with one callback, saveSuccess, which takes no arguments.
 */
public interface SaveView extends MvpView {
    void saveSuccess();
}
