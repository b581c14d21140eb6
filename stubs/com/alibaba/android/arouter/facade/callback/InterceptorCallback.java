/*
 * A stand-in for ARouter's InterceptorCallback (com.alibaba:arouter-api). ARouter is served on Maven Central, but it
 * finds its routes by scanning dex files, which a JVM host has none of; see launcher/ARouter.java.
 */
package com.alibaba.android.arouter.facade.callback;

import com.alibaba.android.arouter.facade.Postcard;

public interface InterceptorCallback {
    void onContinue(Postcard postcard);

    void onInterrupt(Throwable exception);
}
