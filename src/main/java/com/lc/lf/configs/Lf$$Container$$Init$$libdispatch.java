/*
 * Supplies one startup task, a DispatchInitializer, made once per provider instance and returned
 * from provideInits as the same mutable list each time, not a copy.
 */
package com.lc.lf.configs;

import core.framework.startup.init.api.Init;
import core.framework.startup.init.api.InitProvider;

import com.lc.lib.dispatch.init.DispatchInitializer;

import java.util.ArrayList;
import java.util.Collection;

public final class Lf$$Container$$Init$$libdispatch implements InitProvider {

  private Collection<Init> inits = new ArrayList<>();

  public Lf$$Container$$Init$$libdispatch() {
    inits.add(new DispatchInitializer());
  }

  @Override
  public Collection<Init> provideInits() {
    return inits;
  }

}
