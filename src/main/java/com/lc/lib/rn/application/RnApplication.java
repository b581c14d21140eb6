/*
 * Prepares the React Native runtime at app start. doInit keeps the Application in a static field,
 * sets up BundleDownloader and initializes SoLoader. getCurrentApplication exposes the stored
 * instance afterwards.
 */
package com.lc.lib.rn.application;

import android.app.Application;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.soloader.SoLoader;
import com.lc.lib.dispatch.util.Logger2;
import com.lc.lib.rn.download.BundleDownloader;

import common.lib.base.core.init.BaseInitializer;

public class RnApplication extends BaseInitializer implements ReactApplication {

    private static Application currentApplication ;

    @Override
    public ReactNativeHost getReactNativeHost() {
        return null;
    }

    @Override
    protected boolean doInit(Application application) {
        currentApplication = application;
        BundleDownloader.init(application);
        Logger2.forTag("lc-").error("RectNativeInit---->doInit");
        // SoLoader must be initialized before React Native loads its native libraries; false turns
        // off native exopackage loading.
        SoLoader.init(application, false);
        return true;
    }

    @Override
    public int[] getInitFlags() {
        return new int[]{0};
    }

    @Override
    public boolean isAsyncInit() {
        return false;
    }

    /**
     * Returns null until doInit has run.
     */
    public static Application getCurrentApplication() {
        return currentApplication;
    }
}
