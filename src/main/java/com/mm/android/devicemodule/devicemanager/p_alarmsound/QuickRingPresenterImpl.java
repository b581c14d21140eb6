package com.mm.android.devicemodule.devicemanager.p_alarmsound;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.constract.ChannelConfigView;
import com.mm.android.devicemodule.devicemanager.constract.MessageView;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.entity.UploadInfo;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.lang.ref.WeakReference;

/**
 * Uploads a recorded quick response (the merged audio bytes) to the cloud's file store; the
 * address it is kept at goes to the view, which then has the ring named and added to the device.
 */
public class QuickRingPresenterImpl<V extends MessageView> implements ChannelConfigView {
    private final WeakReference<V> view;
    private int uploads;
    private int uploadedBytes;

    public QuickRingPresenterImpl(V view) {
        this.view = new WeakReference<>(view);
    }

    @Override
    public void dispatchIntentData(Intent intent) {
    }

    /** How many recordings were uploaded from this page. */
    @Override
    public int getUploadCount() {
        return uploads;
    }

    /** The size in bytes of the last recording uploaded. */
    @Override
    public int getUploadedBytes() {
        return uploadedBytes;
    }

    @Override
    public void uploadRecording(final byte[] data) {
        V v = view.get();
        if (v != null) {
            v.showProgressDialog();
        }
        ProviderLocator.getAccountProvider().uploadFile(UploadInfo.UploadType.customRing, data, new MessageHandler() {
            @Override
            public void handleBusinessMessage(Message msg) {
                V v = view.get();
                if (v == null || !v.isViewActive()) {
                    return;
                }
                v.dismissProgressDialog();
                String url = msg.what == 1 && msg.obj != null ? msg.obj.toString() : "";
                if (TextUtils.isEmpty(url)) {
                    v.showToastInfo(R.string.device_common_operate_fail_try_again);
                    return;
                }
                uploads++;
                uploadedBytes = data.length;
                v.onUploadSuccess(url);
            }
        });
    }
}
