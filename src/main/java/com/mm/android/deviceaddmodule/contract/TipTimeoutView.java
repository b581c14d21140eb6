/*
 * Lists every screen change the timeout presenter can ask for and gives none of them a default, so
 * the page implements them all. The show calls set which lights, tips and buttons appear, and the
 * other calls leave this page or open another step.
 */
package com.mm.android.deviceaddmodule.contract;

import com.mm.android.deviceaddmodule.base.BaseView;

/** The page after a timed-out step as its presenter drives it: lights, buttons and where each leads. */
public interface TipTimeoutView extends BaseView<TipTimeoutPresenter> {
    void showFirstButtonFlashingRed();
    void showNetworkTipPage();
    /**
     * The two flags are the only input that decides which of the extra buttons appear next to
     * retry.
     */
    void showRetryAndWiredButtons(boolean showWired, boolean showScanQr);
    void showWaitingPage();
    void showRetryAndQuitButtons();
    void showConfirmButton();
    void dismissApTipFragment();
    void showRetryButton();
    void popBackStack();
    void showModelFragment();
    void showWifiPwdFragment();
    void postAddDeviceEvent();
    void showThreeButtons();
    void popToRoot();
    void showRetryOnly();
    void showYellowFlashingLights();
    void returnResult7007();
    void showSecurityTip();
    void returnResult7008();
    void showSecurityCheckFragment();
    void showQrcodeLights(boolean showQrcode);
    void returnResult7006();
    void showUploadLogDialog();
    void showSolidGreenLights();
    void showRestartButton();
    void showDeviceWaitTip();
    void showPowerFragment(boolean fromWarning);
    void goBackToPrevious();
    void showRouterFailedTip();
    void showMultiLightsStatus(boolean showQrcode);
}
