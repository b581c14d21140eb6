/* Stand-in for the React Native npm package class (react-native-fast-image, packaged as com.mm.android.react.fastimage.FastImageViewPackage): its native modules serve JS code, which a JVM host does not run, so it registers none. */
package com.mm.android.react.fastimage;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.ArrayList;
import java.util.List;

public class FastImageViewPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return new ArrayList<>();
    }
}
