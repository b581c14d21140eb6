package com.mm.android.devicemodule.mvp.presenter;

import android.content.Intent;
import android.os.Message;

import com.mm.android.devicemodule.devicemanager.constract.ApKeyView;
import com.mm.android.devicemodule.devicemanager.constract.LoadStateView;
import com.mm.android.devicemodule.devicemanager.model.ApKeyModel;
import com.mm.android.devicemodule.devicemanager.model.ApKeyModelImpl;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.things.ApKeyInfo;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * The keys (passwords, cards, fingerprints) of an accessory lock (the "DHAP_INFO" extra) through
 * ApKeyModel; startLoading reads them again.
 */
public class ApKeyListPresenter<V extends MvpView> implements LoadStateView {
    private final WeakReference<V> view;
    /** The page's key rows. */
    private final ApKeyView rows;
    private final ApKeyModel model = new ApKeyModelImpl();
    /** The model's observers hold their handler weakly; the handler of the running request lives here. */
    private MessageHandler pending;
    private DHAp ap;

    public ApKeyListPresenter(V view, ApKeyView rows) {
        this.view = new WeakReference<>(view);
        this.rows = rows;
    }

    @Override
    public void dispatchIntentData(Intent intent) {
        ap = (DHAp) intent.getSerializableExtra("DHAP_INFO");
    }

    @Override
    public void startLoading() {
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
                if (msg.what != 1) {
                    v.showToastInfo(com.mm.android.devicemodule.R.string.device_manager_load_failed);
                    return;
                }
                List<ApKeyInfo> keys = (List<ApKeyInfo>) msg.obj;
                rows.clearApKey();
                for (ApKeyInfo key : keys) {
                    rows.showApKey(key);
                }
                rows.setApKeyRange(0, keys.size());
            }
        };
        model.getApKeyList(ap == null ? "" : ap.getDeviceId(), ap == null ? "" : ap.getApId(), pending);
    }

    @Override
    public void stopLoading() {
        pending = null;
    }

    @Override
    public void onDestroy() {
        model.cancelAll();
    }
}
