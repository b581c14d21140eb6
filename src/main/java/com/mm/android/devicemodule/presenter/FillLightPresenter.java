/*
 * Reads and sets the device's fill-light level through the cloud's gear calls, with a 20-second
 * timeout. dispatchIntentData must set the device id before reload or saveLevel runs. reload asks
 * only for the fls gear and shows the first numeric value it finds, or the failure view. saveLevel
 * writes a level and, once saved, finishes the page with that level.
 */
package com.mm.android.devicemodule.presenter;

import android.content.Intent;

import com.mm.android.devicemodule.devicemanager.constract.AlarmSettingView2;
import com.mm.android.devicemodule.devicemanager.constract.ScrollPageView;
import com.mm.android.devicemodule.devicemanager.helper.InterfaceConstant;
import com.mm.android.devicemodule.mvp.presenter.CloudCalls;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.mobilecommon.entity.GearInfo;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

/**
 * The fill-light level of a device ("device_id" extra), 1 to 5: its "fls" gear
 * (things.control.GetGear / SetGear).
 */
public class FillLightPresenter<V extends AlarmSettingView2> implements ScrollPageView {
    private static final int TIMEOUT = 20000;
    /**
     * The gear type is the name of the fls constant. It is sent in the request and compared
     * against each gear returned.
     */
    private static final String GEAR = InterfaceConstant.GearType.fls.name();

    private final WeakReference<V> view;
    private final CloudCalls calls = new CloudCalls();
    private String deviceId;

    public FillLightPresenter(V view) {
        this.view = new WeakReference<>(view);
    }

    @Override
    public void dispatchIntentData(Intent intent) {
        deviceId = intent.getStringExtra("device_id");
    }

    /** Reads the level; a device that names no fill-light gear shows the failure view. */
    @Override
    public void reload() {
        V v = view.get();
        if (v == null) {
            return;
        }
        v.showProgressDialog();
        calls.run(new CloudCalls.Call<List<GearInfo>>() {
            @Override
            public List<GearInfo> run() throws BusinessException {
                // The request names only the fls gear.
                return ProviderLocator.getSaasProvider().getGears(deviceId, Collections.singletonList(GEAR), TIMEOUT);
            }
        }, new CloudCalls.Done<List<GearInfo>>() {
            @Override
            public void done(List<GearInfo> gears) {
                V v = view.get();
                if (v == null) {
                    return;
                }
                v.dismissProgressDialog();
                for (GearInfo gear : gears) {
                    // The first fls gear whose value is all digits wins. "3" gives level 3, while
                    // null, "" or "-1" are skipped.
                    if (GEAR.equals(gear.getType()) && gear.getValue() != null && gear.getValue().matches("\\d+")) {
                        int level = Integer.parseInt(gear.getValue());
                        // Both the loaded level and the selected level start at the value read.
                        v.setLoadedLevel(level);
                        v.selectLevel(level);
                        v.showLoadResult(true);
                        return;
                    }
                }
                // Reached when no gear matches, including when the list is empty.
                v.showLoadResult(false);
            }

            @Override
            public void failed(BusinessException e) {
                V v = view.get();
                if (v != null) {
                    v.dismissProgressDialog();
                    v.showLoadResult(false);
                }
            }
        });
    }

    /** Sets the level; once set, the page hands it back to its caller. */
    @Override
    public void saveLevel(final int level) {
        // The Saved callback receives the view and hands the saved level back through
        // finishWithLevel.
        calls.save(view, new CloudCalls.Call<Boolean>() {
            @Override
            public Boolean run() throws BusinessException {
                return ProviderLocator.getSaasProvider().setGear(deviceId, GEAR, level, TIMEOUT);
            }
        }, new CloudCalls.Saved<V>() {
            @Override
            public void saved(V v) {
                v.finishWithLevel(level);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Stops the pending cloud calls of this presenter.
        calls.dispose();
    }
}
