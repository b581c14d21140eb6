/*
 * A stand-in for ARouter's IInterceptor (com.alibaba:arouter-api). ARouter is served on Maven Central, but it finds
 * its routes by scanning dex files, which a JVM host has none of; see launcher/ARouter.java.
 */
package com.alibaba.android.arouter.facade.template;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;

/** Runs before each navigation that is not on the green channel; must call onContinue or onInterrupt. */
public interface IInterceptor extends IProvider {
    void process(Postcard postcard, InterceptorCallback callback);
}
