package com.mm.android.devicemodule.presenter;

import com.mm.android.devicemodule.devicemanager.constract.ChannelMoreSettingView;
import com.mm.android.devicemodule.devicemanager.constract.DeviceView;

import java.lang.ref.WeakReference;

/** What the more-settings pages' presenters share: the page, told when one of its rows changed a setting. */
public abstract class BaseMoreSettingPresenter<V extends ChannelMoreSettingView> implements DeviceView {
    protected final WeakReference<V> view;

    protected BaseMoreSettingPresenter(V view) {
        this.view = new WeakReference<>(view);
    }

    @Override
    public void setDeviceInfo(String name, String value) {
        V v = view.get();
        if (v != null) {
            v.onSettingChanged(name);
        }
    }

    @Override
    public void showLoading() {
        V v = view.get();
        if (v != null) {
            v.showProgressDialog();
        }
    }
}
