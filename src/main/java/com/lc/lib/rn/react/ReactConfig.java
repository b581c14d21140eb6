package com.lc.lib.rn.react;

/**
 * Resolves the download description of one app's bundle; runs on a worker thread.
 */
public interface ReactConfig {
    BundleInfo load(String appId) throws Exception;
}
