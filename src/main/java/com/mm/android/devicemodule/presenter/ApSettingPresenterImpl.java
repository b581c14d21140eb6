/*
 * Backs an accessory's settings page. restoreState takes the device and accessory ids from a
 * bundle. The accessory itself is read from the device cache by those ids on every call, so getAp,
 * isLoaded and isOnline follow the cache. removeAp and deleteAp share remove: it builds a
 * LifecycleHandler, runs the matching cloud delete on the dispatcher, and on message 1 drops the
 * accessory from the cache, toasts and closes the page; any other message shows an error toast.
 * release cancels the handler of the latest removal.
 */
package com.mm.android.devicemodule.presenter;

import android.os.Bundle;
import android.os.Message;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.constract.ApSettingView;
import com.mm.android.devicemodule.devicemanager.constract.DeviceInfoView2;
import com.mm.android.mobilecommon.base.LifecycleHandler;
import com.mm.android.mobilecommon.base.mvp.MvpPresenter;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.error.ErrorMessageUtil;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.task.RequestDispatcher;
import com.mm.android.mobilecommon.task.ResponseObserver;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.lang.ref.WeakReference;

/**
 * The settings page of one accessory of a hub: the accessory it was opened with ("device_id" and
 * "ap_id"), and its removal (removeAp for one shared to this account, share.ag.ApBeSharedDel; deleteAp
 * for an own one, ag.operate.DeleteAPDevice): the cloud drops it, the cache forgets it and the page closes.
 */
public class ApSettingPresenterImpl<T extends ApSettingView> implements DeviceInfoView2, MvpPresenter {
    /**
     * Passed as the timeout of both delete calls.
     */
    private static final int TIMEOUT = 20000;
    private final WeakReference<T> view;
    private final RequestDispatcher dispatcher = new RequestDispatcher();
    private String deviceId;
    private String apId;
    /**
     * Holds only the handler of the most recent removal, which is the one release cancels.
     */
    private LifecycleHandler<T> removeHandler;

    public ApSettingPresenterImpl(T view) {
        this.view = new WeakReference<>(view);
    }

    @Override
    public boolean restoreState(Bundle bundle) {
        if (bundle != null) {
            deviceId = bundle.getString("device_id");
            apId = bundle.getString("ap_id");
        }
        // With a null bundle the earlier ids are kept; the result is false when the ids are unset
        // or the cache no longer has the accessory.
        return getAp() != null;
    }

    @Override
    public DHAp getAp() {
        // If either id is null, the result is null without a cache lookup.
        return deviceId == null || apId == null ? null : ProviderLocator.getDeviceCacheManager().getAp(deviceId, apId);
    }

    @Override
    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public String getName() {
        // The accessory id is reported as the page's name.
        return apId;
    }

    @Override
    public boolean isLoaded() {
        return getAp() != null;
    }

    @Override
    public boolean isOnline() {
        DHAp ap = getAp();
        // Online unless the status equals "offline" in any case; a null status counts as online.
        return ap != null && !"offline".equalsIgnoreCase(ap.getApStatus());
    }

    /**
     * Nothing is held to reload, since each getter reads the device cache.
     */
    @Override
    public void refresh() {
    }

    @Override
    public void setDeviceInfo(String name, String value) {
    }

    @Override
    public void showLoading() {
        T v = view.get();
        if (v != null) {
            v.showProgressDialog();
        }
    }

    /** Removes an accessory that was shared to this account. */
    @Override
    public void removeAp() {
        remove(true);
    }

    /** Deletes an own accessory from its hub. */
    @Override
    public void deleteAp() {
        remove(false);
    }

    private void remove(final boolean shared) {
        // Each call replaces the field with a new handler; the earlier one is not cancelled here.
        removeHandler = new LifecycleHandler<T>(view) {
            @Override
            protected void handleResult(Message msg) {
                T v = view.get();
                if (v == null) {
                    return;
                }
                if (msg.what == 1) {
                    // The cache entry is removed only after the cloud reports success, and before
                    // the page closes.
                    ProviderLocator.getDeviceCacheManager().deleteAp(deviceId, apId);
                    v.showToast(R.string.mobile_common_bec_operate_success);
                    v.closePage();
                } else {
                    // For a 2 posted by doRequest, arg1 is left at 0.
                    v.showToast(ErrorMessageUtil.getErrorResId(msg.arg1));
                }
            }

            @Override
            protected void onRequestStart() {
                showLoading();
            }

            @Override
            protected void onRequestFinish() {
                T v = view.get();
                if (v != null) {
                    v.dismissProgressDialog();
                }
            }
        };
        dispatcher.submit(new ResponseObserver(removeHandler) {
            @Override
            public void doRequest() throws BusinessException {
                // shared chooses between the removal of a shared accessory and the deletion of an
                // own one.
                boolean removed = shared ? ProviderLocator.getSaasProvider().deleteApBeShared(deviceId, apId, TIMEOUT)
                        : ProviderLocator.getSaasProvider().deleteApDevice(deviceId, apId, TIMEOUT);
                if (getHandler() != null) {
                    // true is posted as 1 and false as 2; if the handler is gone, the outcome is
                    // dropped.
                    getHandler().obtainMessage(removed ? 1 : 2).sendToTarget();
                }
            }
        });
    }

    @Override
    public void release() {
        if (removeHandler != null) {
            // Before any removal the field is null and nothing is cancelled.
            removeHandler.cancel();
        }
    }
}
