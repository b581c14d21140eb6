/*
 * Wires an accessory lock's unlock records into the paged-list base. request picks the model's
 * first-page read or next-page read by fromStart, and show, loading and cleared pass each result
 * on to the record view. The model's requests are cancelled in onDestroy.
 */
package com.mm.android.devicemodule.mvp.presenter;

import android.content.Intent;

import com.mm.android.devicemodule.devicemanager.constract.UnlockRecordView;
import com.mm.android.devicemodule.devicemanager.model.ApKeyModel;
import com.mm.android.devicemodule.devicemanager.model.ApKeyModelImpl;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.entity.civil.ag.ApUnlockRecordInfo;
import com.mm.android.mobilecommon.entity.device.DHAp;

import java.util.List;

/**
 * The unlock records of an accessory lock (the "DHAP_INFO" extra) through ApKeyModel, newest first, a
 * page at a time: loadFirstPage reads the first page again, loadNextPage the next one.
 */
public class ApUnlockRecordPresenter<V extends UnlockRecordView> extends PagedListPresenter<V, ApUnlockRecordInfo, ApUnlockRecordInfo> {
    private final ApKeyModel model = new ApKeyModelImpl();
    private DHAp ap;

    public ApUnlockRecordPresenter(V view) {
        super(view);
    }

    @Override
    public void dispatchIntentData(Intent intent) {
        // When the extra is absent, ap stays null and both ids go out as empty strings.
        ap = (DHAp) intent.getSerializableExtra("DHAP_INFO");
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
            model.getApUnlockRecords(deviceId, apId, handler);
        } else {
            model.getApUnlockRecordsPaged(deviceId, apId, handler);
        }
    }

    @Override
    protected void show(V v, List<ApUnlockRecordInfo> records, int first) {
        // The total is the size of the list passed here, and first is not used.
        v.showRecords(records);
        v.setTotal(records.size());
    }

    @Override
    protected void loading(V v, boolean loading) {
        // Only the end of a load reaches the view: true does nothing, and false clears the view's
        // loading flag.
        if (!loading) {
            v.setLoadingFlag(false);
        }
    }

    @Override
    protected void cleared(V v) {
        v.clear();
    }
}
