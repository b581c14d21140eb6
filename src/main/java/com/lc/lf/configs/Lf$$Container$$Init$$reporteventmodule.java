/*
 * Supplies one startup task, a ReportApplication, constructed together with the provider and
 * exposed through provideInits as the provider's own one-element list.
 */
package com.lc.lf.configs;

import core.framework.startup.init.api.Init;
import core.framework.startup.init.api.InitProvider;

import com.mm.android.mobilecommon.ReportApplication;

import java.util.ArrayList;
import java.util.Collection;

public final class Lf$$Container$$Init$$reporteventmodule implements InitProvider {

  private Collection<Init> inits = new ArrayList<>();

  public Lf$$Container$$Init$$reporteventmodule() {
    inits.add(new ReportApplication());
  }

  @Override
  public Collection<Init> provideInits() {
    return inits;
  }

}
