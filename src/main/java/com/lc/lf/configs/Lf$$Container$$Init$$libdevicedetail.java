/*
 * Supplies one startup task, a TemplateStartup, built in the constructor; provideInits returns the
 * provider's own list, so changes a caller makes to it persist here.
 */
package com.lc.lf.configs;

import core.framework.startup.init.api.Init;
import core.framework.startup.init.api.InitProvider;

import com.lc.device.detail.startup.TemplateStartup;

import java.util.ArrayList;
import java.util.Collection;

public final class Lf$$Container$$Init$$libdevicedetail implements InitProvider {

  private Collection<Init> inits = new ArrayList<>();

  public Lf$$Container$$Init$$libdevicedetail() {
    inits.add(new TemplateStartup());
  }

  @Override
  public Collection<Init> provideInits() {
    return inits;
  }

}
