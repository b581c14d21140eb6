/*
 * Lists the rings a doorbell's chimes can play and saves the chosen one. The view drives it
 * through the PreviewSettingView methods: setPreviewSize only records an index, setPreviewMode
 * saves the index it is given, and onPreviewClick reloads the list. A load shows the rings, or
 * clears them when it fails. A save goes through calls.save, and on success the view shows a toast
 * and exits. handleIntent must run first, to supply the device id.
 */
package com.mm.android.devicemodule.presenter;

import android.content.Intent;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.constract.PreviewSettingView;
import com.mm.android.devicemodule.devicemanager.constract.RingsView;
import com.mm.android.devicemodule.mvp.presenter.CloudCalls;
import com.mm.android.mobilecommon.entity.RingsInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * The ring a doorbell's chimes play ("device_id" extra): the rings and the chosen one
 * (transfer.doorbell.BellMusicQuery), the chosen ring saved by its index (BellMusicConfig).
 */
public class RingConfigPresenter<V extends RingsView> implements PreviewSettingView {
    private static final int TIMEOUT = 20000;
    /**
     * The same relate type goes to both the ring query and the ring save.
     */
    private static final String RELATE_TYPE = "chime";

    private final WeakReference<V> view;
    private final CloudCalls calls = new CloudCalls();
    private String deviceId;
    private int selectedIndex;

    public RingConfigPresenter(V view) {
        this.view = new WeakReference<>(view);
    }

    @Override
    public void handleIntent(Intent intent) {
        deviceId = intent.getStringExtra("device_id");
    }

    @Override
    public void loadRings() {
        calls.run(new CloudCalls.Call<List<RingsInfo>>() {
            @Override
            public List<RingsInfo> run() throws BusinessException {
                return ProviderLocator.getSaasProvider().getRings(deviceId, RELATE_TYPE, TIMEOUT);
            }
        }, new CloudCalls.Done<List<RingsInfo>>() {
            @Override
            public void done(List<RingsInfo> rings) {
                V v = view.get();
                if (v != null && v.isViewActive()) {
                    v.showRings(rings);
                }
            }

            @Override
            public void failed(BusinessException e) {
                V v = view.get();
                if (v != null && v.isViewActive()) {
                    // A failure clears the list instead of leaving rings from an earlier load on
                    // screen.
                    v.clearRings();
                }
            }
        });
    }

    @Override
    public void selectRing(int index) {
        selectedIndex = index;
    }

    @Override
    public void saveRing(final int index) {
        // The index is captured as final, so the call sends the value passed in even if selectRing
        // runs afterwards.
        calls.save(view, new CloudCalls.Call<Boolean>() {
            @Override
            public Boolean run() throws BusinessException {
                return ProviderLocator.getSaasProvider().setBellMusic(deviceId, index, RELATE_TYPE, TIMEOUT);
            }
        }, new CloudCalls.Saved<V>() {
            @Override
            public void saved(V v) {
                v.showToastInfo(R.string.device_manager_save_success);
                v.exit();
            }
        });
    }

    /**
     * The preview-size callback is reused as the ring selection.
     */
    @Override
    public void setPreviewSize(int mode) {
        selectRing(mode);
    }

    /**
     * Saves the index passed here, not selectedIndex: setPreviewMode(2) saves ring 2 even after
     * selectRing(3).
     */
    @Override
    public void setPreviewMode(int mode) {
        saveRing(mode);
    }

    @Override
    public void onPreviewClick() {
        // Clicking the preview reloads the ring list.
        loadRings();
    }

    @Override
    public void onDestroy() {
        calls.dispose();
    }
}
