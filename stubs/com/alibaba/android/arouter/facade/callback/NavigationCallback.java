/*
 * A stand-in for ARouter's NavigationCallback (com.alibaba:arouter-api). ARouter is served on Maven Central, but it
 * finds its routes by scanning dex files, which a JVM host has none of; see launcher/ARouter.java.
 */
package com.alibaba.android.arouter.facade.callback;

import com.alibaba.android.arouter.facade.Postcard;

public interface NavigationCallback {
    /** The path is registered. */
    void onFound(Postcard postcard);

    /** The path is not registered. */
    void onLost(Postcard postcard);

    /** The activity was started. */
    void onArrival(Postcard postcard);

    /** An interceptor stopped the navigation. */
    void onInterrupt(Postcard postcard);
}
