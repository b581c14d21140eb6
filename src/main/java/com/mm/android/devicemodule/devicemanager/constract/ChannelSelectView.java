package com.mm.android.devicemodule.devicemanager.constract;

import android.util.SparseBooleanArray;

import com.mm.android.mobilecommon.base.mvp.MvpView;

public interface ChannelSelectView extends MvpView {
    void closePage();

    void setEnabled(boolean enabled);

    /**
     * The array comes first and the position second, the reverse of
     * DeviceSelectView.setPirArea.
     */
    void setSelection(SparseBooleanArray selection, int position);
}
