package com.mm.android.devicemodule.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** A settings row of a sub page (include_device_sub_setting_item): the same views as a page row. */
public class DeviceSubSettingItemBinding extends DeviceSettingItemBinding {
  public DeviceSubSettingItemBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
