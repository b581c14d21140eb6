/*
 * Supplies one startup task, an RnApplication, added at construction; provideInits returns that
 * single-entry list itself rather than building a new one per call.
 */
package com.lc.lf.configs;

import core.framework.startup.init.api.Init;
import core.framework.startup.init.api.InitProvider;

import com.lc.lib.rn.application.RnApplication;

import java.util.ArrayList;
import java.util.Collection;

public final class Lf$$Container$$Init$$librn implements InitProvider {

  private Collection<Init> inits = new ArrayList<>();

  public Lf$$Container$$Init$$librn() {
    inits.add(new RnApplication());
  }

  @Override
  public Collection<Init> provideInits() {
    return inits;
  }

}
