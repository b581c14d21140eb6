package com.lc.lib.rn.app;

/**
 * An app request that names the route of its container; an empty route keeps the default.
 */
public interface RouteAppRequest extends AppInfo {
    String getWay();
}
