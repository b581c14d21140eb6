package com.mm.android.devicemodule.mvp.presenter;

import android.content.Intent;
import android.os.Message;

import com.mm.android.devicemodule.devicemanager.constract.LoadStateView;
import com.mm.android.devicemodule.devicemanager.constract.UnlockRecordView;
import com.mm.android.devicemodule.devicemanager.model.ApKeyModel;
import com.mm.android.devicemodule.devicemanager.model.ApKeyModelImpl;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.entity.civil.ag.ApUnlockRecordInfo;
import com.mm.android.mobilecommon.entity.device.DHAp;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The unlock records of an accessory lock (the "DHAP_INFO" extra) through ApKeyModel, newest first, a
 * page at a time: startLoading reads the first page again, stopLoading the next one.
 */
public class ApUnlockRecordPresenter<V extends UnlockRecordView> implements LoadStateView {
    private final WeakReference<V> view;
    private final ApKeyModel model = new ApKeyModelImpl();
    private final List<ApUnlockRecordInfo> records = new ArrayList<>();
    /** The model's observers hold their handler weakly; the handler of the running request lives here. */
    private MessageHandler pending;
    private DHAp ap;

    public ApUnlockRecordPresenter(V view) {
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
        load(records.isEmpty());
    }

    @Override
    public void onDestroy() {
        model.cancelAll();
    }

    private void load(final boolean fromStart) {
        String deviceId = ap == null ? "" : ap.getDeviceId();
        String apId = ap == null ? "" : ap.getApId();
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
                v.setLoadingFlag(false);
                if (msg.what == 1) {
                    if (fromStart) {
                        records.clear();
                        v.clear();
                    }
                    records.addAll((List<ApUnlockRecordInfo>) msg.obj);
                    v.showRecords(new ArrayList<>(records));
                    v.setTotal(records.size());
                } else {
                    v.showToastInfo(com.mm.android.devicemodule.R.string.device_manager_load_failed);
                }
            }
        };
        if (fromStart) {
            model.getApUnlockRecords(deviceId, apId, pending);
        } else {
            model.getApUnlockRecordsPaged(deviceId, apId, pending);
        }
    }
}
