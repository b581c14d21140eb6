/*
 * Renames a paired sub-device through the SaaS provider and reports back on the main thread. init
 * keeps the AddApResult and shows its current name. bind reads the gateway serial, the sub-device
 * serial and the typed name, runs the request on TaskExecutor, then posts the outcome through a
 * main-looper Handler. The view is held weakly and checked again after the request. Without init,
 * bind still renames but has no result to update.
 */
package com.mm.android.deviceaddmodule.presenter;

import android.os.Handler;
import android.os.Looper;

import com.mm.android.deviceaddmodule.contract.ApBindPresenter;
import com.mm.android.deviceaddmodule.contract.ApBindView;
import com.mm.android.deviceaddmodule.manager.DeviceAddManager;
import com.mm.android.mobilecommon.base.TaskExecutor;
import com.mm.android.mobilecommon.entity.AddApResult;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.error.ErrorMessageUtil;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.lang.ref.WeakReference;

/**
 * Names a paired sub-device: the page shows its name; binding gives it the typed name on the cloud
 * and on the gateway (ag.operate.ModifyAPDevice).
 */
public class ApBindPresenterImpl implements ApBindPresenter {
    /**
     * Ten seconds, in milliseconds, passed to the provider as the request timeout.
     */
    private static final int TIMEOUT = 10000;
    private final WeakReference<ApBindView> viewRef;
    /**
     * The Handler is bound to the main looper, so view callbacks run on the UI thread whichever
     * thread finishes the request.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AddApResult result;

    public ApBindPresenterImpl(ApBindView view) {
        viewRef = new WeakReference<>(view);
    }

    @Override
    public void init(AddApResult result) {
        this.result = result;
        ApBindView view = viewRef.get();
        if (view != null && result != null) {
            view.setNameText(result.getApName());
        }
    }

    @Override
    public void bind() {
        ApBindView view = viewRef.get();
        if (view == null) {
            return;
        }
        DeviceAddInfo info = DeviceAddManager.getInstance().getDeviceAddInfo();
        // Without gateway info, the gateway serial is sent as an empty string rather than failing
        // here.
        final String gatewayId = info.getGatewayInfo() == null ? "" : info.getGatewayInfo().getSn();
        final String apId = info.getDeviceSn();
        final String name = view.getInputName();
        view.showProgressDialog();
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Zero marks success. Any other value selects the toast text through
                // ErrorMessageUtil.
                int error = 0;
                try {
                    if (!ProviderLocator.getSaasProvider().modifyApDevice(gatewayId, apId, name, true, TIMEOUT)) {
                        // A false return with no exception is mapped to the fixed code 9, so it
                        // still reaches the error branch.
                        error = 9;
                    }
                } catch (BusinessException e) {
                    error = e.errorCode;
                }
                final int code = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ApBindView view = viewRef.get();
                        // The request can outlast the page, so a collected or inactive view gets
                        // no callback.
                        if (view == null || !view.isViewActive()) {
                            return;
                        }
                        view.hideProgressDialog();
                        if (code == 0) {
                            if (result != null) {
                                // The stored result takes the new name only after success, so a
                                // failed rename leaves the result's name as it was.
                                result.setApName(name);
                            }
                            view.onBindSuccess();
                        } else {
                            view.showToastInfo(ErrorMessageUtil.getErrorMessage(code));
                        }
                    }
                });
            }
        });
    }
}
