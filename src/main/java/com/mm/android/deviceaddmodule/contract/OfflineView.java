package com.mm.android.deviceaddmodule.contract;

import androidx.fragment.app.Fragment;

import com.mm.android.deviceaddmodule.base.BaseView;
import com.mm.android.deviceaddmodule.helper.AddFlowNavigator;

/** The offline-config page as its presenter drives it. */
public interface OfflineView extends BaseView<OfflinePresenter> {
    void closeHost();

    /** The device's Wi-Fi set-up once more (the power tip first), as the model page starts it for a reconfig. */
    default void startWifiConfig() {
        AddFlowNavigator.showWifiConfig((Fragment) this, true);
    }
}
