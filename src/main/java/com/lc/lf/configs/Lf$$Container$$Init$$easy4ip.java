/*
 * Supplies one startup task, a DebugGuideInitializer, created when this provider is constructed
 * and returned in the same list object from every provideInits call.
 */
package com.lc.lf.configs;

import core.framework.startup.init.api.Init;
import core.framework.startup.init.api.InitProvider;

import com.mm.android.easy4ip.init.DebugGuideInitializer;

import java.util.ArrayList;
import java.util.Collection;

public final class Lf$$Container$$Init$$easy4ip implements InitProvider {

  private Collection<Init> inits = new ArrayList<>();

  public Lf$$Container$$Init$$easy4ip() {
    inits.add(new DebugGuideInitializer());
  }

  @Override
  public Collection<Init> provideInits() {
    return inits;
  }

}
