/*
 * Registers the React Native startup work: the constructor fills a list with a RouterInitializer
 * and then a ReactBootstrap, and provideInits returns that same list in that order.
 */
package com.lc.lf.configs;

import core.framework.startup.init.api.Init;
import core.framework.startup.init.api.InitProvider;

import com.mm.android.react.ReactBootstrap;
import com.mm.android.react.RouterInitializer;

import java.util.ArrayList;
import java.util.Collection;

public final class Lf$$Container$$Init$$ReactNativeModule implements InitProvider {

  private Collection<Init> inits = new ArrayList<>();

  public Lf$$Container$$Init$$ReactNativeModule() {
    inits.add(new RouterInitializer());
    inits.add(new ReactBootstrap());
  }

  @Override
  public Collection<Init> provideInits() {
    return inits;
  }

}
