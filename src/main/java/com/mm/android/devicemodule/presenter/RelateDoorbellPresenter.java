/*
 * Fetches the names of the doors linked to a chime and shows them as a string list. handleIntent
 * must run before loadDoorNames, which reads the device id. Both the result and the failure case
 * go through show, which touches the view only while it exists and is active. onDestroy disposes
 * of pending calls.
 */
package com.mm.android.devicemodule.presenter;

import android.content.Intent;

import com.mm.android.devicemodule.devicemanager.constract.ConfirmView2;
import com.mm.android.devicemodule.devicemanager.constract.StringListView;
import com.mm.android.devicemodule.mvp.presenter.CloudCalls;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The doorbells linked to a chime ("device_id" extra), by name (device.doorbell.LinkageByBellIdGet).
 * A failed read shows none.
 */
public class RelateDoorbellPresenter<V extends StringListView> implements ConfirmView2 {
    /**
     * Passed as the timeout argument of the name lookup.
     */
    private static final int TIMEOUT = 20000;

    private final WeakReference<V> view;
    private final CloudCalls calls = new CloudCalls();
    private String deviceId;

    public RelateDoorbellPresenter(V view) {
        this.view = new WeakReference<>(view);
    }

    @Override
    public void handleIntent(Intent intent) {
        deviceId = intent.getStringExtra("device_id");
    }

    @Override
    public void loadDoorNames() {
        calls.run(new CloudCalls.Call<List<String>>() {
            @Override
            public List<String> run() throws BusinessException {
                return ProviderLocator.getSaasProvider().getLinkageDoorNamesByBellId(deviceId, TIMEOUT);
            }
        }, new CloudCalls.Done<List<String>>() {
            @Override
            public void done(List<String> names) {
                show(names);
            }

            @Override
            public void failed(BusinessException e) {
                // A failed read shows an empty list, so the page looks the same as for a chime
                // with no linked doors.
                show(new ArrayList<String>());
            }
        });
    }

    private void show(List<String> names) {
        V v = view.get();
        // An inactive view is skipped as well as a collected one, so a late reply does not update
        // a page that is going away.
        if (v != null && v.isViewActive()) {
            v.showStringList(names);
        }
    }

    @Override
    public void onDestroy() {
        calls.dispose();
    }
}
