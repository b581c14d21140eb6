/* Stand-in for the React Native npm package class (lottie-react-native, packaged as com.mm.android.react.lottie.LottiePackage): its native modules serve JS code, which a JVM host does not run, so it registers none. */
package com.mm.android.react.lottie;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.ArrayList;
import java.util.List;

public class LottiePackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return new ArrayList<>();
    }
}
