/*
 * Supplies one startup task, a PullRefreshInitializer; each new provider builds its own
 * initializer and list, and repeated provideInits calls on one instance share that list.
 */
package com.lc.lf.configs;

import core.framework.startup.init.api.Init;
import core.framework.startup.init.api.InitProvider;
import core.pullrefresh.library.setup.init.PullRefreshInitializer;

import java.util.ArrayList;
import java.util.Collection;

public final class Lf$$Container$$Init$$libpullrefresh implements InitProvider {

  private Collection<Init> inits = new ArrayList<>();

  public Lf$$Container$$Init$$libpullrefresh() {
    inits.add(new PullRefreshInitializer());
  }

  @Override
  public Collection<Init> provideInits() {
    return inits;
  }

}
