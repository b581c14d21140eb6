package com.mm.android.devicemodule.mvp.presenter;

import android.content.Intent;

import com.mm.android.devicemodule.devicemanager.constract.ApSnapListView;
import com.mm.android.devicemodule.devicemanager.entity.IApSnapKeyItem;
import com.mm.android.devicemodule.devicemanager.model.ApKeyModel;
import com.mm.android.devicemodule.devicemanager.model.ApKeyModelImpl;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.entity.civil.ag.ApSnapKeyInfo;
import com.mm.android.mobilecommon.entity.device.DHAp;

import java.util.List;

/**
 * The snap keys of an accessory lock (the "DHAP_INFO" extra), or of a door lock (the "device_id" and
 * "channel_id" extras), through ApKeyModel, a page at a time:
 * loadFirstPage reads the first page again, loadNextPage the next one.
 */
public class ApSnapKeyPresenter<V extends ApSnapListView> extends PagedListPresenter<V, ApSnapKeyInfo, IApSnapKeyItem> {
    private final ApKeyModel model = new ApKeyModelImpl();
    private DHAp ap;

    public ApSnapKeyPresenter(V view) {
        super(view);
    }

    @Override
    public void dispatchIntentData(Intent intent) {
        ap = (DHAp) intent.getSerializableExtra("DHAP_INFO");
        if (ap == null && intent.hasExtra("device_id")) {
            // a door lock's own snap keys: the lock's channel stands where an accessory's id would
            ap = new DHAp();
            ap.setDeviceId(intent.getStringExtra("device_id"));
            ap.setApId(intent.getStringExtra("channel_id"));
        }
    }

    @Override
    public void onDestroy() {
        model.cancelAll();
    }

    @Override
    protected void request(boolean fromStart, MessageHandler handler) {
        String deviceId = ap == null ? "" : ap.getDeviceId();
        String apId = ap == null ? "" : ap.getApId();
        if (fromStart) {
            model.getApSnapKeys(deviceId, apId, handler);
        } else {
            model.getApSnapKeysPaged(deviceId, apId, handler);
        }
    }

    @Override
    protected IApSnapKeyItem item(final ApSnapKeyInfo info) {
        return new IApSnapKeyItem() {
            @Override
            public ApSnapKeyInfo getSnapKey() {
                return info;
            }
        };
    }

    @Override
    protected void show(V v, List<IApSnapKeyItem> items, int first) {
        v.showSnapItems(items);
        v.setEmpty(items.isEmpty());
        v.setPosition(first);
    }

    @Override
    protected void loading(V v, boolean loading) {
        v.setLoading(loading);
    }

    @Override
    protected void cleared(V v) {
        v.clear();
    }
}
