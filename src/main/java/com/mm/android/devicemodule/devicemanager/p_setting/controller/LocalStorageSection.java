/*
 * Memory-card row for a channel or device that opens the local storage activity, and keeps a
 * storage bar of the page shown or gone to match the row. The row is offered only for an own
 * device with the LocalStorage ability.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.controller;

import android.content.Context;
import android.view.View;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;

/**
 * The device's memory card: the row opens the local storage page; the storage bar of the page
 * shows while the row is offered.
 */
public class LocalStorageSection<T extends MvpView> extends DeviceSection<T> {
    private final View storageBar;

    public LocalStorageSection(T view, DHChannel channel, View storageBar) {
        super(view, channel);
        this.storageBar = storageBar;
        // The bar is set after super() because DeviceSection decides the row's visibility inside
        // its constructor, before this class's fields are assigned.
        showBar();
    }

    public LocalStorageSection(T view, DHDevice device, View storageBar) {
        super(view, device);
        this.storageBar = storageBar;
        showBar();
    }

    private void showBar() {
        if (storageBar != null) {
            // A hidden row, e.g. for a shared device, gives GONE, so the bar takes no space.
            storageBar.setVisibility(builder.isVisible() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected boolean isShown() {
        return device.hasAbility("LocalStorage") && !isShared();
    }

    @Override
    protected void setUp(Context context) {
        builder.setTitle(context.getString(R.string.device_manager_local_storage))
                .setIconRes(R.drawable.dsetting_icon_erji_dswitch)
                .setEnabled(!isOffline())
                .setTargetRoute("/DHDeviceModule/activity/LocalStorageActivity");
    }
}
