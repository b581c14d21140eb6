/*
 * Loads and saves a device's PIR detection areas and radius for a channel-select view.
 * dispatchIntentData must run first, because it stores the device id that getDevice,
 * isPirV3Supported and both cloud calls read. loadPirArea shows a progress dialog and fetches the
 * area info through CloudCalls, then gives the view a SparseBooleanArray of areas and an integer
 * radius. setPirArea sends a radius and area states back and keeps the view disabled until the
 * call ends: success closes the page and failure re-enables it. The view is held weakly, so each
 * callback checks that it still exists, and onDestroy disposes of pending calls.
 */
package com.mm.android.devicemodule.presenter;

import android.content.Intent;
import android.util.SparseBooleanArray;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.constract.ChannelSelectView;
import com.mm.android.devicemodule.devicemanager.constract.DeviceSelectView;
import com.mm.android.devicemodule.mvp.presenter.CloudCalls;
import com.mm.android.mobilecommon.entity.PIRAreaInfo;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.lang.ref.WeakReference;

/**
 * The PIR detection areas and radius of a device ("device_id"): read with
 * transfer.alarm.PirRadiusGet, saved with PirRadiusSet. A three-zone sensor (AlarmPIRV3) has three
 * areas, the others five.
 */
public class PirAreaPresenterImpl<V extends ChannelSelectView> implements DeviceSelectView {
    /**
     * Passed as the timeout argument of both cloud calls.
     */
    private static final int TIMEOUT = 20000;

    /**
     * Callbacks can arrive after the view is gone, so each one returns early when get() yields
     * null.
     */
    private final WeakReference<V> view;
    private final CloudCalls calls = new CloudCalls();
    /**
     * Set only by dispatchIntentData. It stays null until then, and every lookup and call uses it.
     */
    private String deviceId;

    public PirAreaPresenterImpl(V view) {
        this.view = new WeakReference<>(view);
    }

    @Override
    public void dispatchIntentData(Intent intent) {
        deviceId = intent.getStringExtra("device_id");
    }

    @Override
    public DHDevice getDevice() {
        return ProviderLocator.getDeviceCacheManager().getDevice(deviceId);
    }

    @Override
    public boolean isPirV3Supported() {
        DHDevice device = getDevice();
        // A device missing from the cache counts as not supporting the three-zone sensor.
        return device != null && device.hasAbility("AlarmPIRV3");
    }

    @Override
    public void loadPirArea() {
        V v = view.get();
        if (v == null) {
            return;
        }
        // Dismissed only in done or failed, and only while the view still exists.
        v.showProgressDialog();
        calls.run(new CloudCalls.Call<PIRAreaInfo>() {
            @Override
            public PIRAreaInfo run() throws BusinessException {
                // DeviceApi names the PirRadiusGet call getPirArea.
                return ProviderLocator.getSaasProvider().getPirArea(deviceId, TIMEOUT);
            }
        }, new CloudCalls.Done<PIRAreaInfo>() {
            @Override
            public void done(PIRAreaInfo info) {
                V v = view.get();
                if (v == null) {
                    return;
                }
                v.dismissProgressDialog();
                int radius;
                // Integer.parseInt throws NumberFormatException for null as well as for text, so
                // "60" gives 60 while null or "abc" fall back to 100.
                try {
                    radius = Integer.parseInt(info.getRadius());
                } catch (NumberFormatException e) {
                    radius = 100;
                }
                // A null area array becomes an empty one, so the view receives no areas switched
                // on rather than null.
                v.setSelection(info.getBoolArray() == null ? new SparseBooleanArray() : info.getBoolArray(), radius);
            }

            @Override
            public void failed(BusinessException e) {
                V v = view.get();
                if (v != null) {
                    v.dismissProgressDialog();
                    v.showToastInfo(R.string.device_manager_load_failed);
                }
            }
        });
    }

    /** Saves the radius (percent) and the areas switched on, then leaves the page. */
    @Override
    public void setPirArea(final int radius, final SparseBooleanArray states) {
        V v = view.get();
        if (v == null) {
            return;
        }
        v.showProgressDialog();
        // Input stays disabled while the save is in flight. It is turned back on only in failed,
        // because success closes the page.
        v.setEnabled(false);
        calls.run(new CloudCalls.Call<Boolean>() {
            @Override
            public Boolean run() throws BusinessException {
                // DeviceApi names the PirRadiusSet call setPirRadius.
                return ProviderLocator.getSaasProvider().setPirRadius(deviceId, radius, states, TIMEOUT);
            }
        }, new CloudCalls.Done<Boolean>() {
            @Override
            public void done(Boolean result) {
                // Any completed call counts as saved, whatever Boolean comes back.
                V v = view.get();
                if (v != null) {
                    v.dismissProgressDialog();
                    v.showToastInfo(R.string.device_manager_save_success);
                    v.closePage();
                }
            }

            @Override
            public void failed(BusinessException e) {
                V v = view.get();
                if (v != null) {
                    v.dismissProgressDialog();
                    v.setEnabled(true);
                    v.showToastInfo(R.string.device_manager_save_failed);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Disposes of the calls still pending in CloudCalls.
        calls.dispose();
    }
}
