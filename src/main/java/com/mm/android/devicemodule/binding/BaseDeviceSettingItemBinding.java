/*
 * Declares the six views and the BaseSettingPresenter variable of a device setting item layout,
 * for a subclass that binds them. The views are fixed at construction. The abstract
 * setDeviceSettingItem is the way to change the presenter, and getDeviceSettingItem returns what a
 * subclass stored in deviceSettingItem.
 */
package com.mm.android.devicemodule.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.mm.android.devicemodule.devicemanager.p_setting.controller.BaseSettingPresenter;
import com.mm.android.devicemodule.devicemanager.views.PressAlphaConstraintLayout;
import com.mm.android.mobilecommon.widget.textview.DrawImgRightToText;

public abstract class BaseDeviceSettingItemBinding extends ViewDataBinding {

  public final PressAlphaConstraintLayout rootLayout;

  public final ImageView iconView;

  public final TextView titleView;

  public final LinearLayout contentLayout;

  public final DrawImgRightToText valueView;

  public final TextView arrowView;

  /**
   * The views are passed in by the subclass constructor and never reassigned, so callers can keep
   * references to them.
   */
  protected BaseDeviceSettingItemBinding(Object _bindingComponent,
      View _root, int _localFieldCount, PressAlphaConstraintLayout rootLayout,
      ImageView iconView, TextView titleView,
      LinearLayout contentLayout, DrawImgRightToText valueView,
      TextView arrowView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.iconView = iconView;
    this.titleView = titleView;
    this.contentLayout = contentLayout;
    this.valueView = valueView;
    this.arrowView = arrowView;
  }

  public abstract void setDeviceSettingItem(BaseSettingPresenter deviceSettingItem);

  public BaseSettingPresenter getDeviceSettingItem() {
    return deviceSettingItem;
  }

  /**
   * Protected so the subclass setter can store the presenter the getter returns. It stays null
   * until that setter runs.
   */
  protected BaseSettingPresenter deviceSettingItem;
}
