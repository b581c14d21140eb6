/*
 * Draws the status strip from the DeviceSettingView that a DeviceStatusInfoController returns.
 * setDeviceSetting registers the view's 14 observables as local fields 0 to 13. A change to any of
 * them sets the one dirty bit and asks for a rebind. executeBindings then redraws the whole strip
 * from current values: the root's visibility, then the text, icon and visibility of each of the
 * four rows.
 */
package com.mm.android.devicemodule.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.Observable;
import androidx.databinding.ViewDataBinding;

import com.mm.android.devicemodule.devicemanager.p_setting.controller.DeviceStatusInfoController;
import com.mm.android.devicemodule.devicemanager.p_setting.view.DeviceSettingView;

/**
 * Binds the status strip (include_device_status_info) to the DeviceSettingView of its controller.
 * Every observable field of the view is a local field; any change redraws the strip.
 */
public class DeviceStatusInfoBinding extends DeviceStatusBinding {
  /**
   * Must equal the length of the observable array built in setDeviceSetting, since both the
   * registration loop and the super constructor's local field count use this number.
   */
  private static final int FIELD_COUNT = 14;
  /**
   * Starts non-zero so hasPendingBindings reports true before the first executeBindings.
   */
  private long mDirtyFlags = -1L;

  public DeviceStatusInfoBinding(DataBindingComponent bindingComponent, View root) {
    // Asks for five bound views: the root at index 0 and the four text views at indices 1 to 4,
    // which the private constructor casts in that order.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, null));
  }

  private DeviceStatusInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, FIELD_COUNT, (TextView) bindings[1], (TextView) bindings[2], (TextView) bindings[3], (TextView) bindings[4]);
    // Clears the tags that mapBindings used to find the views, then ties this binding to the root.
    root.setTag(null);
    networkText.setTag(null);
    signalText.setTag(null);
    electricText.setTag(null);
    doorText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void setDeviceSetting(DeviceStatusInfoController deviceStatus) {
    this.deviceStatus = deviceStatus;
    DeviceSettingView v = deviceStatus == null ? null : deviceStatus.getView();
    // With no view, an array of 14 nulls drops every earlier registration, so observables from a
    // previous controller stop triggering redraws.
    Observable[] fields = v == null ? new Observable[FIELD_COUNT] : new Observable[]{v.visible, v.offline,
        v.networkText, v.networkIcon, v.networkVisible, v.signalText, v.signalIcon, v.signalVisible,
        v.electricText, v.electricIcon, v.electricVisible, v.doorText, v.doorIcon, v.doorVisible};
    for (int i = 0; i < FIELD_COUNT; i++) {
      updateRegistration(i, fields[i]);
    }
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // The variable id is not checked: any DeviceStatusInfoController is accepted under any id, and
    // every other object is refused.
    if (variable instanceof DeviceStatusInfoController) {
      setDeviceSetting((DeviceStatusInfoController) variable);
      return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 1;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    synchronized (this) {
      // Every one of the 14 fields maps to the same bit, so a single change (for example
      // signalIcon alone) redraws all four rows and the root.
      mDirtyFlags |= 1;
    }
    return true;
  }

  /**
   * An icon of 0 removes the start drawable, leaving the text with no icon.
   */
  private static void show(TextView view, String text, int icon, boolean visible) {
    view.setText(text);
    view.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
    view.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // The flag is cleared before the views are read, so a field that changes during this pass
      // marks the binding dirty again and triggers another pass.
      mDirtyFlags = 0;
    }
    DeviceSettingView v = deviceStatus == null ? null : deviceStatus.getView();
    if (v == null) {
      return;
    }
    // The strip shows only when visible is true and offline is false. Visible true with offline
    // true gives GONE.
    getRoot().setVisibility(v.visible.get() && !v.offline.get() ? View.VISIBLE : View.GONE);
    show(networkText, v.networkText.get(), v.networkIcon.get(), v.networkVisible.get());
    show(signalText, v.signalText.get(), v.signalIcon.get(), v.signalVisible.get());
    show(electricText, v.electricText.get(), v.electricIcon.get(), v.electricVisible.get());
    show(doorText, v.doorText.get(), v.doorIcon.get(), v.doorVisible.get());
  }
}
