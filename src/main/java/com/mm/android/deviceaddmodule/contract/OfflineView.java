package com.mm.android.deviceaddmodule.contract;

import com.mm.android.deviceaddmodule.base.BaseView;

/** The offline-config page as its presenter drives it. */
public interface OfflineView extends BaseView<OfflinePresenter> {
    void closeHost();
}
