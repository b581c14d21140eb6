package com.mm.android.devicemodule.mvp.presenter;

import android.content.Intent;
import android.os.Message;

import com.mm.android.devicemodule.devicemanager.constract.ApSnapListView;
import com.mm.android.devicemodule.devicemanager.constract.LoadStateView;
import com.mm.android.devicemodule.devicemanager.entity.IApSnapKeyItem;
import com.mm.android.devicemodule.devicemanager.model.ApKeyModel;
import com.mm.android.devicemodule.devicemanager.model.ApKeyModelImpl;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.entity.civil.ag.ApSnapKeyInfo;
import com.mm.android.mobilecommon.entity.device.DHAp;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The snap keys of an accessory lock (the "DHAP_INFO" extra) through ApKeyModel, a page at a time:
 * startLoading reads the first page again, stopLoading the next one.
 */
public class ApSnapKeyPresenter<V extends ApSnapListView> implements LoadStateView {
    private final WeakReference<V> view;
    private final ApKeyModel model = new ApKeyModelImpl();
    private final List<IApSnapKeyItem> items = new ArrayList<>();
    /** The model's observers hold their handler weakly; the handler of the running request lives here. */
    private MessageHandler pending;
    private DHAp ap;

    public ApSnapKeyPresenter(V view) {
        this.view = new WeakReference<>(view);
    }

    @Override
    public void dispatchIntentData(Intent intent) {
        ap = (DHAp) intent.getSerializableExtra("DHAP_INFO");
    }

    @Override
    public void startLoading() {
        load(true);
    }

    @Override
    public void stopLoading() {
        load(items.isEmpty());
    }

    @Override
    public void onDestroy() {
        model.cancelAll();
    }

    private void load(final boolean fromStart) {
        String deviceId = ap == null ? "" : ap.getDeviceId();
        String apId = ap == null ? "" : ap.getApId();
        V started = view.get();
        if (started != null) {
            started.setLoading(true);
        }
        pending = new MessageHandler() {
            @Override
            public void handleBusinessMessage(Message msg) {
                if (pending == this) {
                    pending = null;
                }
                V v = view.get();
                if (v == null || !v.isViewActive()) {
                    return;
                }
                v.setLoading(false);
                if (msg.what != 1) {
                    v.showToastInfo(com.mm.android.devicemodule.R.string.device_manager_load_failed);
                    return;
                }
                int first = fromStart ? 0 : items.size();
                if (fromStart) {
                    items.clear();
                    v.clear();
                }
                for (final ApSnapKeyInfo info : (List<ApSnapKeyInfo>) msg.obj) {
                    items.add(new IApSnapKeyItem() {
                        @Override
                        public ApSnapKeyInfo getSnapKey() {
                            return info;
                        }
                    });
                }
                v.showSnapItems(new ArrayList<>(items));
                v.setEmpty(items.isEmpty());
                v.setPosition(first);
            }
        };
        if (fromStart) {
            model.getApSnapKeys(deviceId, apId, pending);
        } else {
            model.getApSnapKeysPaged(deviceId, apId, pending);
        }
    }
}
