/*
 * View contract for editing one CruiseConfig, which arrives through setConfig, with loading calls,
 * an enabled flag, a remaining-time tip and closePage.
 */
package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.entity.things.CruiseConfig;

public interface CruiseEditView extends MvpView {
    void closePage();

    void hideLoading();

    void dismissCollectionRemainDialog();

    void setConfig(CruiseConfig cruiseConfig);

    void setEnabled(boolean enabled);

    void showRemainTimeTip();

    void showLoading();
}
