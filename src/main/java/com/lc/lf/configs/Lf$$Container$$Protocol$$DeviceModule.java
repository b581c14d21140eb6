/*
 * Binds thirteen device action classes to string pairs: the constructor passes each class to
 * ActionProtocol.create with the group "device" and an action name, and provideProtocols returns
 * the resulting list. Every entry here uses the "device" group, and no action name repeats within
 * this file. None of these names matches a "device" name registered by the React Native protocol
 * provider either.
 */
package com.lc.lf.configs;

import core.framework.protocol.provider.ProtocolProvider;
import core.framework.protocol.entity.ActionProtocol;

import com.mm.android.devicemodule.protocol.device.CopySn;
import com.mm.android.devicemodule.protocol.device.CreateDeviceShortcut;
import com.mm.android.devicemodule.protocol.device.CloudUpgrade;
import com.mm.android.devicemodule.protocol.device.Features;
import com.mm.android.devicemodule.protocol.device.GetAutoPreview;
import com.mm.android.devicemodule.protocol.device.Label;
import com.mm.android.devicemodule.protocol.device.ModifyName;
import com.mm.android.devicemodule.protocol.device.OfflineNetwork;
import com.mm.android.devicemodule.protocol.device.OnlineNetwork;
import com.mm.android.devicemodule.protocol.device.Password;
import com.mm.android.devicemodule.protocol.device.PeriodTimeSetting;
import com.mm.android.devicemodule.protocol.device.Preview;
import com.mm.android.devicemodule.protocol.device.SetAlarmBell;

import java.util.ArrayList;
import java.util.Collection;

public final class Lf$$Container$$Protocol$$DeviceModule implements ProtocolProvider {

  private Collection<ActionProtocol> protocols = new ArrayList<>();

  public Lf$$Container$$Protocol$$DeviceModule() {
    // Entries keep insertion order, not alphabetical order. The action strings, not the class
    // names, form the pair, so modifyName here stays distinct from modifyDeviceName in the React
    // Native provider.
    protocols.add(ActionProtocol.create(SetAlarmBell.class, "device", "setAlarmBell"));
    protocols.add(ActionProtocol.create(GetAutoPreview.class, "device", "getAutoPreview"));
    protocols.add(ActionProtocol.create(CloudUpgrade.class, "device", "cloudUpgrade"));
    protocols.add(ActionProtocol.create(CopySn.class, "device", "copySn"));
    protocols.add(ActionProtocol.create(CreateDeviceShortcut.class, "device", "createDeviceShortcut"));
    protocols.add(ActionProtocol.create(Features.class, "device", "features"));
    protocols.add(ActionProtocol.create(Label.class, "device", "label"));
    protocols.add(ActionProtocol.create(ModifyName.class, "device", "modifyName"));
    protocols.add(ActionProtocol.create(OfflineNetwork.class, "device", "offlineNetwork"));
    protocols.add(ActionProtocol.create(Password.class, "device", "password"));
    protocols.add(ActionProtocol.create(Preview.class, "device", "preview"));
    protocols.add(ActionProtocol.create(OnlineNetwork.class, "device", "onlineNetwork"));
    protocols.add(ActionProtocol.create(PeriodTimeSetting.class, "device", "periodTimeSetting"));
  }

  /**
   * Returns the live list field, so callers share it with this provider, and any edits they make
   * are seen by later calls.
   */
  @Override
  public Collection<ActionProtocol> provideProtocols() {
    return protocols;
  }

}
