/*
 * Configures a React Native host that starts its runtime from the bundle file passed to the
 * constructor and registers the given package list. Developer support follows the shared
 * ReactConfig2 switch, and the main module name is fixed.
 */
package com.lc.lib.rn.react.unpack;

import android.app.Application;

import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.lc.lib.rn.react.ReactConfig2;

import java.util.List;

/**
 * Host of the shared unpack runtime: starts from the base bundle, the app bundles are loaded into
 * it later.
 */
class UnpackReactNativeHost extends ReactNativeHost {
    private final List<ReactPackage> packages;
    private final String bundleName;

    UnpackReactNativeHost(Application application, List<ReactPackage> packages, String bundleName) {
        super(application);
        this.packages = packages;
        this.bundleName = bundleName;
    }

    @Override
    public boolean getUseDeveloperSupport() {
        return ReactConfig2.getInstance().isDevSupport();
    }

    @Override
    protected List<ReactPackage> getPackages() {
        return packages;
    }

    /**
     * When this returns a non-null path, the host loads the bundle from that file instead of the
     * default packaged asset.
     */
    @Override
    protected String getJSBundleFile() {
        return bundleName;
    }

    @Override
    protected String getJSMainModuleName() {
        return "index";
    }
}
