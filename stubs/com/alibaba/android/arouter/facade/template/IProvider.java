/*
 * A stand-in for ARouter's IProvider (com.alibaba:arouter-api). ARouter is served on Maven Central, but it finds
 * its routes by scanning dex files, which a JVM host has none of; see launcher/ARouter.java.
 */
package com.alibaba.android.arouter.facade.template;

import android.content.Context;

/** A service reached by route path: one instance per path, {@link #init(Context)} once. */
public interface IProvider {
    void init(Context context);
}
