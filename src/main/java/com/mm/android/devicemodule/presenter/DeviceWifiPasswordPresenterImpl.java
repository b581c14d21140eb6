package com.mm.android.devicemodule.presenter;

import android.app.Activity;
import android.content.Intent;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.constract.NameView;
import com.mm.android.devicemodule.devicemanager.constract.WifiInfoView;
import com.mm.android.devicemodule.devicemanager.helper.InterfaceConstant;
import com.mm.android.devicemodule.mvp.presenter.CloudCalls;
import com.mm.android.mobilecommon.entity.wifi.CurWifiInfo;
import com.mm.android.mobilecommon.entity.wifi.WifiInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.PreferenceHelper;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.lang.ref.WeakReference;

/**
 * Joins a device ("device_id" extra) to the network of the "DEVICE_WIFI_CONFIG_INFO" extra with the
 * password typed (transfer.wifi.WifiOperate). The password of each network is remembered while
 * the "remember" box is ticked. On success the page returns the network as
 * "DEVICE_CURRENT_WIFI_INFO".
 */
public class DeviceWifiPasswordPresenterImpl<V extends WifiInfoView> implements NameView {
    private static final int TIMEOUT = 20000;
    private static final String SAVED_PASSWORD = "device_wifi_password_";

    private final WeakReference<V> view;
    private final CloudCalls calls = new CloudCalls();
    private String deviceId;
    private WifiInfo wifi;
    private boolean support5g;

    public DeviceWifiPasswordPresenterImpl(V view) {
        this.view = new WeakReference<>(view);
    }

    @Override
    public void parseIntent(Intent intent) {
        deviceId = intent.getStringExtra("device_id");
        wifi = (WifiInfo) intent.getSerializableExtra("DEVICE_WIFI_CONFIG_INFO");
        support5g = intent.getBooleanExtra("SUPPORT_5G", false);
    }

    /** The network's name. */
    @Override
    public String getSsid() {
        return wifi == null ? "" : wifi.getSSID();
    }

    /** The password remembered for the network, or "". */
    @Override
    public String getSavedPassword() {
        return prefs().getString(SAVED_PASSWORD + getSsid());
    }

    /** Whether a password is remembered for the network. */
    @Override
    public boolean hasSavedPassword() {
        return !getSavedPassword().isEmpty();
    }

    /** Whether the device joins 5 GHz networks too (the 2.4 GHz tip is hidden then). */
    @Override
    public boolean isSupport5g() {
        return support5g;
    }

    /** Remembers the typed password while the box is ticked, else forgets it. */
    @Override
    public void savePassword() {
        V v = view.get();
        if (v == null) {
            return;
        }
        if (v.isRememberPassword()) {
            prefs().putString(SAVED_PASSWORD + getSsid(), v.getPassword());
        } else {
            prefs().putString(SAVED_PASSWORD + getSsid(), "");
        }
    }

    /** Joins the network with the typed password. */
    @Override
    public void connectWifi() {
        V v = view.get();
        if (v == null) {
            return;
        }
        final String password = v.getPassword();
        final String ssid = getSsid();
        v.showProgressDialog();
        calls.run(new CloudCalls.Call<Boolean>() {
            @Override
            public Boolean run() throws BusinessException {
                // DeviceApi names the WifiOperate call operateWifi.
                return ProviderLocator.getSaasProvider().operateWifi(deviceId, ssid, wifi.getBSSID(),
                        InterfaceConstant.DeviceWifiLink.connect.name(), password, TIMEOUT);
            }
        }, new CloudCalls.Done<Boolean>() {
            @Override
            public void done(Boolean result) {
                V v = view.get();
                if (v == null) {
                    return;
                }
                v.dismissProgressDialog();
                if (!Boolean.TRUE.equals(result)) {
                    v.showToastInfo(R.string.mobile_common_bec_common_timeout);
                    return;
                }
                CurWifiInfo joined = new CurWifiInfo();
                joined.setSSID(ssid);
                joined.setLinkEnable(true);
                joined.setIntensity(String.valueOf(wifi.getIntensity()));
                if (v.getContextInfo() instanceof Activity) {
                    ((Activity) v.getContextInfo()).setResult(Activity.RESULT_OK,
                            new Intent().putExtra("DEVICE_CURRENT_WIFI_INFO", joined));
                }
                v.onWifiConnected(joined);
            }

            @Override
            public void failed(BusinessException e) {
                V v = view.get();
                if (v != null) {
                    v.dismissProgressDialog();
                    v.showToastInfo(R.string.mobile_common_bec_common_timeout);
                }
            }
        });
    }

    private PreferenceHelper prefs() {
        return PreferenceHelper.getInstance(view.get().getContextInfo());
    }

    @Override
    public void onDestroy() {
        calls.dispose();
    }
}
