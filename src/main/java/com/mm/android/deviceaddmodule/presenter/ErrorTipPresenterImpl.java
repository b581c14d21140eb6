/*
 * Keeps the page's error code and maps it to a tip string through ordered range checks in tipOf;
 * the code also decides whether the share-device flow applies. openShareDevice packs the share
 * details into a Bundle and opens the share code page through the provider. The back and step
 * queries all return false, and resetToFirstStep does nothing.
 */
package com.mm.android.deviceaddmodule.presenter;

import android.os.Bundle;

import com.mm.android.deviceaddmodule.R;
import com.mm.android.deviceaddmodule.contract.ErrorTipPresenter;
import com.mm.android.deviceaddmodule.contract.ErrorTipView;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.lang.ref.WeakReference;

/**
 * What an error page shows for its code: 1xxx the phone's network, 5xxx the device not found,
 * 7xxx the device refused the password or code (7009/7010 locked, 7011/7012 wrong), 3xxx the cloud.
 * Back on an error page returns to the step before it.
 */
public class ErrorTipPresenterImpl implements ErrorTipPresenter {
    private final WeakReference<ErrorTipView> viewRef;
    private int errorCode;

    public ErrorTipPresenterImpl(ErrorTipView view) {
        viewRef = new WeakReference<>(view);
    }

    @Override
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
        ErrorTipView view = viewRef.get();
        if (view == null) {
            return;
        }
        // The code is stored before the view check, so getErrorCode and isShareDeviceFlow still
        // work if the view is gone. The tip is shown with an empty second text and a false flag.
        view.showTip(tipOf(errorCode), "", false);
    }

    static int tipOf(int code) {
        // The locked range is tested before the wider 7xxx range, or it could never match. For
        // example, 7010 gives the locked tip, while 7011 and 7000 give the password tip.
        if (code >= 7009 && code <= 7010) {
            return R.string.add_device_error_device_locked;
        } else if (code >= 7000 && code < 8000) {
            return R.string.add_device_error_password;
        } else if (code >= 5000 && code < 6000) {
            return R.string.add_device_error_device_not_found;
        } else if (code >= 1000 && code < 2000) {
            return R.string.add_device_error_network;
        }
        // Any code outside the ranges above, such as 3001, 2500, 0 or a negative value, gets the
        // cloud tip.
        return R.string.add_device_error_cloud;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public void openShareDevice(String shareId, String sn, String productId, String shareInfo, boolean isBluetooth) {
        ErrorTipView view = viewRef.get();
        if (view == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("DEVICE_SNCODE", sn);
        bundle.putString("DEVICE_SHARE_ID", shareId);
        bundle.putString("share_info", shareInfo);
        bundle.putBoolean("isDeviceBluetooth", isBluetooth);
        // The view's context must be an Activity, or this cast throws.
        ProviderLocator.getDeviceModuleHelperProvider().goApplyShareCodePage((android.app.Activity) view.getContextInfo(), bundle);
        view.onRequestSent();
    }

    @Override
    public boolean isShareDeviceFlow() {
        // Only code 3001 selects the share-device flow; other 3xxx codes show the cloud tip
        // without it.
        return errorCode == 3001;
    }

    @Override
    public boolean isExitOnBack() {
        return false;
    }

    @Override
    public boolean isBackHandled() {
        return false;
    }

    @Override
    public boolean isFirstStep() {
        return false;
    }

    @Override
    public void resetToFirstStep() {
    }

    @Override
    public boolean isLeftCentreTitle() {
        return false;
    }
}
