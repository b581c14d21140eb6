package com.mm.android.mobilecommon.okhttp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.f;
import com.bumptech.glide.g;
import com.bumptech.glide.load.e_2;
import com.bumptech.glide.load.engine.h;
import com.bumptech.glide.load.i;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.d_2;

/**
 * Request builder whose overrides only narrow the return type, so chained calls stay
 * OkHttpRequestBuilder. The casts are raw and unchecked; they succeed only while the base method
 * returns this builder or a copy of it. A new base method that returns a different builder would
 * fail at runtime with ClassCastException, not at compile time.
 */
public class OkHttpRequestBuilder<TranscodeType> extends f<TranscodeType> implements Cloneable {
    /**
     * Package-private, so in this package only OkHttpRequestManager creates builders, which keeps
     * its casts valid.
     */
    OkHttpRequestBuilder(com.bumptech.glide.c_2 glide, g requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public OkHttpRequestBuilder<TranscodeType> m0(d_2<TranscodeType> listener) {
        // Like the other overrides, this only changes the declared type; the call goes straight to
        // the base.
        return (OkHttpRequestBuilder)super.m0(listener);
    }

    @Override
    public OkHttpRequestBuilder<TranscodeType> a(com.bumptech.glide.request.a_2<?> options) {
        return (OkHttpRequestBuilder)super.a(options);
    }

    @Override
    public OkHttpRequestBuilder<TranscodeType> c() {
        return (OkHttpRequestBuilder)super.c();
    }

    /**
     * The clone keeps this runtime class, so the copy still passes the casts used by later chained
     * calls.
     */
    @Override
    public OkHttpRequestBuilder<TranscodeType> clone() {
        return (OkHttpRequestBuilder)super.clone();
    }

    @Override
    public OkHttpRequestBuilder<TranscodeType> f(Class<?> type) {
        return (OkHttpRequestBuilder)super.f(type);
    }

    @Override
    public OkHttpRequestBuilder<TranscodeType> g(h strategy) {
        return (OkHttpRequestBuilder)super.g(strategy);
    }

    @Override
    public OkHttpRequestBuilder<TranscodeType> h(DownsampleStrategy strategy) {
        return (OkHttpRequestBuilder)super.h(strategy);
    }

    @Override
    public OkHttpRequestBuilder<TranscodeType> i(int value) {
        return (OkHttpRequestBuilder)super.i(value);
    }

    @Override
    public OkHttpRequestBuilder<TranscodeType> j(int value) {
        return (OkHttpRequestBuilder)super.j(value);
    }

    @Override
    public OkHttpRequestBuilder<TranscodeType> z0(d_2<TranscodeType> listener) {
        return (OkHttpRequestBuilder)super.z0(listener);
    }

    @Override
    public OkHttpRequestBuilder<TranscodeType> A0(Drawable drawable) {
        return (OkHttpRequestBuilder)super.A0(drawable);
    }

    @Override
    public OkHttpRequestBuilder<TranscodeType> B0(Integer resourceId) {
        return (OkHttpRequestBuilder)super.B0(resourceId);
    }

    @Override
    public OkHttpRequestBuilder<TranscodeType> C0(Object model) {
        return (OkHttpRequestBuilder)super.C0(model);
    }

    @Override
    public OkHttpRequestBuilder<TranscodeType> D0(String url) {
        return (OkHttpRequestBuilder)super.D0(url);
    }

    @Override
    public OkHttpRequestBuilder<TranscodeType> O(boolean enabled) {
        return (OkHttpRequestBuilder)super.O(enabled);
    }

    @Override
    public OkHttpRequestBuilder<TranscodeType> P() {
        return (OkHttpRequestBuilder)super.P();
    }

    @Override
    public OkHttpRequestBuilder<TranscodeType> Q() {
        return (OkHttpRequestBuilder)super.Q();
    }

    @Override
    public OkHttpRequestBuilder<TranscodeType> R() {
        return (OkHttpRequestBuilder)super.R();
    }

    @Override
    public OkHttpRequestBuilder<TranscodeType> U(int width, int height) {
        return (OkHttpRequestBuilder)super.U(width, height);
    }

    @Override
    public OkHttpRequestBuilder<TranscodeType> V(int value) {
        return (OkHttpRequestBuilder)super.V(value);
    }

    @Override
    public OkHttpRequestBuilder<TranscodeType> W(Drawable drawable) {
        return (OkHttpRequestBuilder)super.W(drawable);
    }

    @Override
    public OkHttpRequestBuilder<TranscodeType> X(Priority priority) {
        return (OkHttpRequestBuilder)super.X(priority);
    }

    @Override
    public <Y> OkHttpRequestBuilder<TranscodeType> c0(e_2<Y> option, Y value) {
        return (OkHttpRequestBuilder)super.c0(option, value);
    }

    @Override
    public OkHttpRequestBuilder<TranscodeType> d0(com.bumptech.glide.load.c_2 key) {
        return (OkHttpRequestBuilder)super.d0(key);
    }

    @Override
    public OkHttpRequestBuilder<TranscodeType> e0(float value) {
        return (OkHttpRequestBuilder)super.e0(value);
    }

    @Override
    public OkHttpRequestBuilder<TranscodeType> f0(boolean enabled) {
        return (OkHttpRequestBuilder)super.f0(enabled);
    }

    @Override
    public OkHttpRequestBuilder<TranscodeType> g0(i<Bitmap> transformation) {
        return (OkHttpRequestBuilder)super.g0(transformation);
    }

    @Override
    @Deprecated
    public OkHttpRequestBuilder<TranscodeType> k0(i<Bitmap>... transformations) {
        return (OkHttpRequestBuilder)super.k0(transformations);
    }

    @Override
    public OkHttpRequestBuilder<TranscodeType> l0(boolean enabled) {
        return (OkHttpRequestBuilder)super.l0(enabled);
    }
}
