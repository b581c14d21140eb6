package com.mm.android.mobilecommon.okhttp;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.h;
import com.bumptech.glide.load.i;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.e_2;

/**
 * Every override only narrows the return type so chained calls keep OkHttpRequestOptions. Each
 * cast holds only while the base method returns this object or a copy of it; any other type would
 * throw ClassCastException. OkHttpRequestManager converts incoming options to this class, so new
 * overrides must follow the same pattern.
 */
public final class OkHttpRequestOptions extends e_2 implements Cloneable {
    public OkHttpRequestOptions() {
    }

    @Override
    public OkHttpRequestOptions P() {
        return (OkHttpRequestOptions)super.P();
    }

    @Override
    public OkHttpRequestOptions Q() {
        return (OkHttpRequestOptions)super.Q();
    }

    @Override
    public OkHttpRequestOptions R() {
        return (OkHttpRequestOptions)super.R();
    }

    @Override
    public OkHttpRequestOptions U(int width, int height) {
        return (OkHttpRequestOptions)super.U(width, height);
    }

    @Override
    public OkHttpRequestOptions V(int value) {
        return (OkHttpRequestOptions)super.V(value);
    }

    @Override
    public OkHttpRequestOptions W(Drawable drawable) {
        return (OkHttpRequestOptions)super.W(drawable);
    }

    @Override
    public OkHttpRequestOptions X(Priority priority) {
        return (OkHttpRequestOptions)super.X(priority);
    }

    @Override
    public <Y> OkHttpRequestOptions c0(com.bumptech.glide.load.e_2<Y> option, Y value) {
        return (OkHttpRequestOptions)super.c0(option, value);
    }

    @Override
    public OkHttpRequestOptions d0(com.bumptech.glide.load.c_2 key) {
        return (OkHttpRequestOptions)super.d0(key);
    }

    @Override
    public OkHttpRequestOptions e0(float value) {
        return (OkHttpRequestOptions)super.e0(value);
    }

    @Override
    public OkHttpRequestOptions f0(boolean enabled) {
        return (OkHttpRequestOptions)super.f0(enabled);
    }

    @Override
    public OkHttpRequestOptions g0(i<Bitmap> transformation) {
        return (OkHttpRequestOptions)super.g0(transformation);
    }

    @Override
    public OkHttpRequestOptions l0(boolean enabled) {
        return (OkHttpRequestOptions)super.l0(enabled);
    }

    @Override
    public OkHttpRequestOptions a(com.bumptech.glide.request.a_2<?> options) {
        return (OkHttpRequestOptions)super.a(options);
    }

    @Override
    public OkHttpRequestOptions b() {
        return (OkHttpRequestOptions)super.b();
    }

    @Override
    public OkHttpRequestOptions clone() {
        // Object.clone keeps the runtime class, so the copy is still an OkHttpRequestOptions and
        // the cast succeeds.
        return (OkHttpRequestOptions)super.clone();
    }

    @Override
    public OkHttpRequestOptions f(Class<?> type) {
        return (OkHttpRequestOptions)super.f(type);
    }

    @Override
    public OkHttpRequestOptions g(h strategy) {
        return (OkHttpRequestOptions)super.g(strategy);
    }

    @Override
    public OkHttpRequestOptions h(DownsampleStrategy strategy) {
        return (OkHttpRequestOptions)super.h(strategy);
    }

    @Override
    public OkHttpRequestOptions i(int value) {
        return (OkHttpRequestOptions)super.i(value);
    }

    @Override
    public OkHttpRequestOptions j(int value) {
        return (OkHttpRequestOptions)super.j(value);
    }

    @Override
    public OkHttpRequestOptions N() {
        return (OkHttpRequestOptions)super.N();
    }

    @Override
    public OkHttpRequestOptions O(boolean enabled) {
        return (OkHttpRequestOptions)super.O(enabled);
    }
}
