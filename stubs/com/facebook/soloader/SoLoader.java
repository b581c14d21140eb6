/* Stand-in for SoLoader (com.facebook.soloader), the loader of React Native's Android-only native libraries: only the members the project calls. */
package com.facebook.soloader;

import android.content.Context;

/** The JVM host has no bionic libraries to unpack, so init has nothing to do. */
public class SoLoader {
    public static void init(Context context, boolean nativeExopackage) {
    }
}
