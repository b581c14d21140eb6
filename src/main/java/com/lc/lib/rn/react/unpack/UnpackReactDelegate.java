/*
 * ReactDelegate subclass that passes its constructor arguments and loadApp straight to the library
 * class; RNUnpackFragment creates one per view with its launch options.
 */
package com.lc.lib.rn.react.unpack;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.react.ReactDelegate;
import com.facebook.react.ReactNativeHost;

public class UnpackReactDelegate extends ReactDelegate {

    public UnpackReactDelegate(Activity activity, ReactNativeHost reactNativeHost, String appKey, Bundle launchOptions) {
        super(activity, reactNativeHost, appKey, launchOptions);
    }

    @Override
    public void loadApp(String appKey) {
        super.loadApp(appKey);
    }
}
