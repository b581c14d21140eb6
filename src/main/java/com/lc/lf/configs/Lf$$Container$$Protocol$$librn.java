/*
 * Registers the eight container and bundle actions of the React Native library: the constructor
 * pairs each action class with a "common" or "rn" group and an action name. provideProtocols
 * returns that list unchanged on every call.
 */
package com.lc.lf.configs;

import core.framework.protocol.provider.ProtocolProvider;
import core.framework.protocol.entity.ActionProtocol;

import com.lc.lib.rn.action.module.OpenBundleAction;
import com.lc.lib.rn.action.module.SetResultAction;
import com.lc.lib.rn.action.module.SyncBundleJsAction;
import com.lc.lib.rn.action.container.CloseContainerAction;
import com.lc.lib.rn.action.container.IsVisibleContainerAction;
import com.lc.lib.rn.action.container.LoadingAction;
import com.lc.lib.rn.action.container.NoticeReactNativeAction;
import com.lc.lib.rn.action.container.StartModuleAction;

import java.util.ArrayList;
import java.util.Collection;

public final class Lf$$Container$$Protocol$$librn implements ProtocolProvider {

  private Collection<ActionProtocol> protocols = new ArrayList<>();

  public Lf$$Container$$Protocol$$librn() {
    // CloseContainerAction is keyed as dismissLoading while LoadingAction is keyed as showLoading,
    // so the two strings, not the class names, say which class each pair maps to.
    protocols.add(ActionProtocol.create(CloseContainerAction.class, "common", "dismissLoading"));
    protocols.add(ActionProtocol.create(IsVisibleContainerAction.class, "common", "isVisibleContainer"));
    protocols.add(ActionProtocol.create(NoticeReactNativeAction.class, "rn", "notice"));
    protocols.add(ActionProtocol.create(LoadingAction.class, "common", "showLoading"));
    protocols.add(ActionProtocol.create(StartModuleAction.class, "common", "startModule"));
    protocols.add(ActionProtocol.create(SetResultAction.class, "rn", "setResult"));
    // startModule appears twice, under "common" with StartModuleAction and under "rn" with
    // OpenBundleAction, and only the group string keeps these two entries apart.
    protocols.add(ActionProtocol.create(OpenBundleAction.class, "rn", "startModule"));
    protocols.add(ActionProtocol.create(SyncBundleJsAction.class, "rn", "syncBundleJs"));
  }

  @Override
  public Collection<ActionProtocol> provideProtocols() {
    return protocols;
  }

}
