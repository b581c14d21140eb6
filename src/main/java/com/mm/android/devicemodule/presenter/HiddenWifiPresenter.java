/*
 * Joins a device to a hidden network by the name and password the user types. dispatchIntentData
 * must run first, because it stores the device id and the 5 GHz flag from the Intent. connectWifi
 * then reads the name and password from the view and sends a connect request through the SaaS
 * provider on CloudCalls. The call's result comes back through done, and its BusinessException
 * through failed. On success the view gets a CurWifiInfo built from the typed name; on failure it
 * gets a timeout toast.
 */
package com.mm.android.devicemodule.presenter;

import android.content.Intent;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.constract.ConfirmView;
import com.mm.android.devicemodule.devicemanager.constract.WifiStateView;
import com.mm.android.devicemodule.devicemanager.helper.InterfaceConstant;
import com.mm.android.devicemodule.mvp.presenter.CloudCalls;
import com.mm.android.mobilecommon.entity.wifi.CurWifiInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.lang.ref.WeakReference;

/**
 * Joins a device ("device_id" extra) to a hidden network by the name and password typed
 * (transfer.wifi.WifiOperate).
 */
public class HiddenWifiPresenter<V extends WifiStateView> implements ConfirmView {
    /**
     * This is the timeout passed with each cloud call this presenter makes.
     */
    private static final int TIMEOUT = 20000;

    /**
     * The view is held weakly so a pending call does not keep a closed view alive. Each use
     * re-reads it and stops on null.
     */
    private final WeakReference<V> view;
    private final CloudCalls calls = new CloudCalls();
    private String deviceId;
    private boolean support5g;

    public HiddenWifiPresenter(V view) {
        this.view = new WeakReference<>(view);
    }

    @Override
    public void dispatchIntentData(Intent intent) {
        deviceId = intent.getStringExtra("device_id");
        // If the extra is absent, this reads as false.
        support5g = intent.getBooleanExtra("SUPPORT_5G", false);
    }

    /** Whether the device joins 5 GHz networks too (the 2.4 GHz note is hidden then). */
    @Override
    public boolean isSupport5g() {
        return support5g;
    }

    /** Joins the network typed, with a progress dialog while the cloud answers. */
    @Override
    public void connectWifi() {
        V v = view.get();
        if (v == null) {
            return;
        }
        // The name and password are captured before the call, so the request and the CurWifiInfo
        // built later use the same values even if the fields change meanwhile.
        final String ssid = v.getSsid();
        final String password = v.getPassword();
        v.showProgressDialog();
        calls.run(new CloudCalls.Call<Boolean>() {
            @Override
            public Boolean run() throws BusinessException {
                // DeviceApi names the WifiOperate call operateWifi.
                return ProviderLocator.getSaasProvider().operateWifi(deviceId, ssid, null,
                        InterfaceConstant.DeviceWifiLink.connect.name(), password, TIMEOUT);
            }
        }, new CloudCalls.Done<Boolean>() {
            @Override
            public void done(Boolean result) {
                V v = view.get();
                if (v != null) {
                    v.dismissProgressDialog();
                    // The CurWifiInfo is built from the typed name rather than from anything the
                    // device answers. The Boolean result is not read.
                    CurWifiInfo joined = new CurWifiInfo();
                    joined.setSSID(ssid);
                    joined.setLinkEnable(true);
                    v.onWifiConnected(joined);
                }
            }

            @Override
            public void failed(BusinessException e) {
                V v = view.get();
                if (v != null) {
                    v.dismissProgressDialog();
                    // Every BusinessException is shown as the common timeout message.
                    v.showToastInfo(R.string.mobile_common_bec_common_timeout);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        calls.dispose();
    }
}
