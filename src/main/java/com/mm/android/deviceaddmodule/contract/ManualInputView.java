package com.mm.android.deviceaddmodule.contract;

import com.mm.android.deviceaddmodule.base.BaseView;

/** The manual serial entry page as its presenter drives it. */
public interface ManualInputView extends BaseView<ManualInputPresenter> {
    void startQrScanner();

    void onDeviceAdded();

    void startIotAdd();

    void goBack();

    void checkAddBoxTip();

    void navigateToDeviceInfo(boolean iot, boolean isNvr, String model, String sn);

    void goToQrScanner();

    void finishPage();

    void showPrevious();
}
