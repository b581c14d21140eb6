/*
 * Adds to BaseView the places where the model page can send the add once the cloud has answered.
 * The default methods are the presenter's names for those places and route to the abstract calls,
 * so a page implements only those. For example, showNoIntroduction and showOfflineAddPage both end
 * in bindDevice(false).
 */
package com.mm.android.deviceaddmodule.contract;

import com.mm.android.deviceaddmodule.R;
import com.mm.android.deviceaddmodule.base.BaseView;

/** The device model page as its presenter drives it: where the add goes once the cloud answered. */
public interface AddView extends BaseView<AddPresenter> {
    void goDevLogin();

    void checkAddBoxTip();

    void bindDevice(boolean online);

    void startWifiBind();

    void goNext();

    void openScanner();

    void hideLoading();

    default void showLoading() {
        showProgressDialog();
    }

    default void showDevIntroduction(boolean online) {
        bindDevice(online);
    }

    default void showNoIntroduction() {
        bindDevice(false);
    }

    default void showOnlineAddPage() {
        bindDevice(true);
    }

    default void showOfflineAddPage() {
        bindDevice(false);
    }

    default void showBoxAddGuide() {
        checkAddBoxTip();
    }

    default void showBoundByOther() {
        showToastInfo(R.string.add_device_bound_to_other_notice);
    }
}
