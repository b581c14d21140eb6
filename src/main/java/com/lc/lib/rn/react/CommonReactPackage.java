/*
 * React Native package that supplies native modules for a React context. It returns a new list
 * holding one DHBridgeNative built on the given context.
 */
package com.lc.lib.rn.react;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers the JS to native bridge module.
 */
public class CommonReactPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new DHBridgeNative(reactContext));
        return modules;
    }
}
