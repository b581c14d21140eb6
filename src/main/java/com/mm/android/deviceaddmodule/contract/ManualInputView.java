/*
 * Every method has a default, so the typed-serial page and the scan page each override only their
 * own steps. The presenter's names at the bottom route into these steps. Chains can run several
 * steps: for example, checkAddBoxTip goes through showAddBoxTipThenNext and finishPage to
 * goNextStep, which is empty unless a page overrides it.
 */
package com.mm.android.deviceaddmodule.contract;

import com.mm.android.deviceaddmodule.R;
import com.mm.android.deviceaddmodule.base.BaseView;

/** The serial entry pages (typed or scanned) as their presenter drives them. */
public interface ManualInputView extends BaseView<ManualInputPresenter> {
    default void startQrScanner() {
    }

    default void onDeviceAdded() {
    }

    default void startIotAdd() {
        addIotDevice();
    }

    default void goBack() {
    }

    default void checkAddBoxTip() {
        showAddBoxTipThenNext();
    }

    /**
     * A page must override this method or showErrorDialog, because each default calls the other.
     */
    default void navigateToDeviceInfo(boolean iot, boolean isNvr, String model, String sn) {
        showErrorDialog(iot, isNvr, model, sn);
    }

    default void goToQrScanner() {
    }

    default void finishPage() {
        goNextStep();
    }

    default void showPrevious() {
    }

    // The scan page
    default void requestCameraPermission() {
    }

    default void requestStoragePermission() {
    }

    default void onNoop() {
    }

    default void goNextStep() {
    }

    default void openHelp() {
    }

    default void openManualAdd() {
    }

    default void addIotDevice() {
    }

    /**
     * Hands the code unchanged to the int form of showToastInfo.
     */
    default void showScanError(int errorCode) {
        showToastInfo(errorCode);
    }

    /** The model page of the read code: tipType as its online action, buttonType whether the serial is valid. */
    default void showErrorDialog(boolean tipType, boolean buttonType, String sn, String scanResult) {
        navigateToDeviceInfo(tipType, buttonType, sn, scanResult);
    }

    default void showAddBoxTipThenNext() {
        finishPage();
    }

    // The presenter's names for the same steps
    default void goIotConfigPage() {
        startIotAdd();
    }

    default void goOnlineAddPage() {
        goNextStep();
    }

    default void goScDeviceAddPage() {
        goNextStep();
    }

    default void goBoxSubDevicePage() {
        checkAddBoxTip();
    }

    /**
     * An IMEI request goes to showPrevious, which does nothing by default.
     */
    default void goImeiInputPage() {
        showPrevious();
    }

    default void showBindByOther() {
        showToastInfo(R.string.add_device_bound_to_other_notice);
    }

    default void showIotBindByOther() {
        // Both bound-by-other cases show the same toast.
        showBindByOther();
    }

    /**
     * The arguments are forwarded in order, so online lands in tipType and snValid in buttonType,
     * and they reach navigateToDeviceInfo as iot and isNvr.
     */
    default void showDeviceInfoDialog(boolean online, boolean snValid, String model, String sn) {
        showErrorDialog(online, snValid, model, sn);
    }
}
