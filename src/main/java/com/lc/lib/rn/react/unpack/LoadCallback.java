/*
 * Callback reporting whether a bundle load succeeded, and its path.
 */
package com.lc.lib.rn.react.unpack;

public interface LoadCallback {
    void onLoadResult(boolean loaded, String bundlePath);
}
