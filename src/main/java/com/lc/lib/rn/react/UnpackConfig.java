package com.lc.lib.rn.react;

import java.util.Collection;
import java.util.Map;

/**
 * Resolves the bundles of several apps in one request, keyed by app id; runs on a worker thread.
 */
public interface UnpackConfig {
    Map<String, BundleInfo> loadBundles(Collection<String> appIds) throws Exception;
}
