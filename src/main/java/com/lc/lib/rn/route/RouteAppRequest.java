package com.lc.lib.rn.route;

import com.lc.lib.rn.app.AppInfo;

/**
 * An RN app to fetch, with the route that opens it.
 */
public interface RouteAppRequest extends AppInfo {
    String getWay();
}
