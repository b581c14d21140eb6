/*
 * Declares the views and the presenter variable of the device info layout, for subclasses that do
 * the actual binding. A subclass passes the nine views to the constructor once and implements
 * setDeviceSetting. setViewModel is a second entry point that forwards to that setter.
 */
package com.mm.android.devicemodule.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.mm.android.devicemodule.devicemanager.p_setting.controller.DeviceDetailPresenter;

public abstract class BaseDeviceInfoBinding extends ViewDataBinding {
  public final ImageView offlineIcon;

  public final ImageView onlineIcon;

  public final ImageView statusIcon;

  public final TextView nameText;

  public final TextView subtitleText;

  public final ImageView statusBadge;

  public final TextView statusText;

  public final ImageView actionIcon;

  public final ImageView extraIcon;

  /**
   * Holds whatever presenter the subclass's setDeviceSetting last stored; getDeviceSetting returns
   * it and may return null before any presenter is set.
   */
  protected DeviceDetailPresenter deviceSetting;

  /**
   * Every view field is final and set only here, so a binding keeps the same nine views for its
   * whole life.
   */
  protected BaseDeviceInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView offlineIcon, ImageView onlineIcon, ImageView statusIcon, TextView nameText,
      TextView subtitleText, ImageView statusBadge, TextView statusText, ImageView actionIcon,
      ImageView extraIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.offlineIcon = offlineIcon;
    this.onlineIcon = onlineIcon;
    this.statusIcon = statusIcon;
    this.nameText = nameText;
    this.subtitleText = subtitleText;
    this.statusBadge = statusBadge;
    this.statusText = statusText;
    this.actionIcon = actionIcon;
    this.extraIcon = extraIcon;
  }

  public abstract void setDeviceSetting(DeviceDetailPresenter deviceSetting);

  /**
   * Adds nothing beyond the abstract setter, so the dirty flags and the rebind request come from
   * the subclass implementation.
   */
  public void setViewModel(DeviceDetailPresenter deviceSetting) {
    setDeviceSetting(deviceSetting);
  }

  public DeviceDetailPresenter getDeviceSetting() {
    return deviceSetting;
  }
}
