/*
 * Presenter contract that sends a byte array and reads back two int counters, count and bytes.
 */
package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;

public interface ChannelConfigView extends BasePresenter {
    int getUploadCount();

    int getUploadedBytes();

    void uploadRecording(byte[] data);
}
