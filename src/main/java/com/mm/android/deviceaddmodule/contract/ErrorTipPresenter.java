package com.mm.android.deviceaddmodule.contract;

/** What an error page of the add flow shows for its code, and where back leads. */
public interface ErrorTipPresenter {
    void setErrorCode(int errorCode);

    void openShareDevice(String shareId, String sn, String productId, String shareInfo, boolean isBluetooth);

    boolean isShareDeviceFlow();

    boolean isExitOnBack();

    boolean isBackHandled();

    boolean isFirstStep();

    void resetToFirstStep();

    boolean isLeftCentreTitle();
}
