/*
 * Feeds an accessory lock's keys into the separate key-row view rather than the presenter's own
 * view: request asks the model with the accessory's device and accessory ids, and show rebuilds
 * the rows from the list that comes back. The model's requests are cancelled in onDestroy.
 */
package com.mm.android.devicemodule.mvp.presenter;

import android.content.Intent;

import com.mm.android.devicemodule.devicemanager.constract.ApKeyView;
import com.mm.android.devicemodule.devicemanager.model.ApKeyModel;
import com.mm.android.devicemodule.devicemanager.model.ApKeyModelImpl;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.things.ApKeyInfo;

import java.util.List;

/**
 * The keys (passwords, cards, fingerprints) of an accessory lock (the "DHAP_INFO" extra) through
 * ApKeyModel; loadFirstPage reads them again. They come in one read: there is no next page.
 */
public class ApKeyListPresenter<V extends MvpView> extends PagedListPresenter<V, ApKeyInfo, ApKeyInfo> {
    /** The page's key rows. */
    private final ApKeyView rows;
    private final ApKeyModel model = new ApKeyModelImpl();
    private DHAp ap;

    public ApKeyListPresenter(V view, ApKeyView rows) {
        super(view);
        this.rows = rows;
    }

    @Override
    public void dispatchIntentData(Intent intent) {
        // When the extra is absent, ap stays null and request sends empty strings for both ids.
        ap = (DHAp) intent.getSerializableExtra("DHAP_INFO");
    }

    @Override
    public void loadNextPage() {
    }

    @Override
    public void onDestroy() {
        model.cancelAll();
    }

    @Override
    protected void request(boolean fromStart, MessageHandler handler) {
        model.getApKeyList(ap == null ? "" : ap.getDeviceId(), ap == null ? "" : ap.getApId(), handler);
    }

    @Override
    protected void show(V v, List<ApKeyInfo> keys, int first) {
        // Rows from an earlier read are cleared first so they don't pile up; the range always runs
        // from 0 to the list's size (3 keys give 0 to 3), and first is not used.
        rows.clearApKey();
        for (ApKeyInfo key : keys) {
            rows.showApKey(key);
        }
        rows.setApKeyRange(0, keys.size());
    }
}
