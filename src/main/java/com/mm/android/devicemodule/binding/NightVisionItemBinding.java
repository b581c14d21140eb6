package com.mm.android.devicemodule.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.mm.android.devicemodule.devicemanager.p_setting.controller.BaseSettingPresenter;

/** The one row of a setting sub page (include_night_vision_item), bound to its row presenter. */
public class NightVisionItemBinding extends DeviceSubSettingItemBinding {
  public NightVisionItemBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }

  public void setPresenter(BaseSettingPresenter presenter) {
    setDeviceSettingItem(presenter);
  }

  public void setViewModel(BaseSettingPresenter viewModel) {
    setDeviceSettingItem(viewModel);
  }
}
