package com.mm.android.devicemodule.mvp.presenter;

import android.content.Intent;
import android.os.Message;

import com.mm.android.devicemodule.devicemanager.constract.LoadStateView;
import com.mm.android.devicemodule.devicemanager.constract.UnlockRecordView2;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.things.UnlockRecordInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.task.RequestDispatcher;
import com.mm.android.mobilecommon.task.ResponseObserver;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * The unlock records of a lock (the "DHDEVICE_INFO" extra) from the cloud
 * (cloud.message.GetOpenDoorRecord), newest first, a page at a time: startLoading reads the first
 * page again, stopLoading the page after the last record shown.
 */
public class UnlockRecordPresenter<V extends UnlockRecordView2> implements LoadStateView {
    private static final int PAGE = 20;
    private static final int TIMEOUT = 20000;

    private final WeakReference<V> view;
    private final RequestDispatcher dispatcher = new RequestDispatcher();
    private final List<UnlockRecordInfo> records = new ArrayList<>();
    /** The request observer holds its handler weakly; the handler of the running request lives here. */
    private MessageHandler pending;
    private DHDevice device;

    public UnlockRecordPresenter(V view) {
        this.view = new WeakReference<>(view);
    }

    @Override
    public void dispatchIntentData(Intent intent) {
        device = (DHDevice) intent.getSerializableExtra("DHDEVICE_INFO");
    }

    @Override
    public void startLoading() {
        load(-1, true);
    }

    @Override
    public void stopLoading() {
        load(records.isEmpty() ? -1 : records.get(records.size() - 1).getRecordId(), records.isEmpty());
    }

    @Override
    public void onDestroy() {
        dispatcher.dispose();
    }

    private void load(final long afterRecordId, final boolean fromStart) {
        final String deviceId = device == null ? "" : device.getDeviceId();
        final int offset = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000;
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
                v.hideRecordLoading();
                if (msg.what == 1) {
                    if (fromStart) {
                        records.clear();
                    }
                    records.addAll((List<UnlockRecordInfo>) msg.obj);
                    v.showUnlockRecords(new ArrayList<>(records));
                    v.setRecordEmpty(records.isEmpty());
                } else {
                    v.showToastInfo(com.mm.android.devicemodule.R.string.device_manager_load_failed);
                }
            }
        };
        dispatcher.submit(new ResponseObserver(pending) {
            @Override
            public void doRequest() throws BusinessException {
                List<UnlockRecordInfo> page = ProviderLocator.getSaasProvider().queryUnlockRecords(deviceId, afterRecordId, PAGE, offset, TIMEOUT);
                if (getHandler() != null) {
                    getHandler().obtainMessage(1, page).sendToTarget();
                }
            }
        });
    }
}
