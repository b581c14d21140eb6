/*
 * Exposes the four text views of a device status strip (network, signal, battery, door) to code
 * that holds the binding only by this base type. A subclass implements setDeviceSetting, which
 * stores the controller in deviceStatus and wires the views to it. setStatusController and
 * setViewModel both forward to that method, so either variable name reaches the same binding.
 */
package com.mm.android.devicemodule.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.mm.android.devicemodule.devicemanager.p_setting.controller.DeviceStatusInfoController;

/**
 * Exposes the status strip's views (network, signal, battery, door) of a settings page; the
 * subclass binds them to a DeviceStatusInfoController's view.
 */
public abstract class DeviceStatusBinding extends ViewDataBinding {
  public final TextView networkText;
  public final TextView signalText;
  public final TextView electricText;
  public final TextView doorText;

  /**
   * Written only by the subclass's setDeviceSetting; getDeviceStatus returns whatever that call
   * last stored, including null.
   */
  protected DeviceStatusInfoController deviceStatus;

  protected DeviceStatusBinding(Object bindingComponent, View root, int localFieldCount, TextView networkText,
      TextView signalText, TextView electricText, TextView doorText) {
    super(bindingComponent, root, localFieldCount);
    this.networkText = networkText;
    this.signalText = signalText;
    this.electricText = electricText;
    this.doorText = doorText;
  }

  public abstract void setDeviceSetting(DeviceStatusInfoController deviceStatus);

  /**
   * Both of these setters forward to setDeviceSetting, so a controller set under either name ends
   * up in the single deviceStatus field.
   */
  public void setStatusController(DeviceStatusInfoController deviceStatus) {
    setDeviceSetting(deviceStatus);
  }

  public void setViewModel(DeviceStatusInfoController deviceStatus) {
    setDeviceSetting(deviceStatus);
  }

  /** Null until setDeviceSetting runs. */
  public DeviceStatusInfoController getDeviceStatus() {
    return deviceStatus;
  }
}
