/*
 * Setting-list row whose SettingItemBuilder is prebuilt by the caller and which loads no data.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.controller;

import com.mm.android.devicemodule.devicemanager.constract.ControlView;
import com.mm.android.devicemodule.devicemanager.p_setting.model.SettingItemBuilder;

public class DeviceEmptyItemController<T extends ControlView> extends BaseSettingPresenter<T> {

    public DeviceEmptyItemController(T controlView, SettingItemBuilder builder, String deviceId) {
        super(controlView, deviceId);
        // Replaces the inherited builder with the caller's; initData does nothing.
        this.builder = builder;
    }

    @Override
    public void initData() {

    }
}
