package com.mm.android.mobilecommon.okhttp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.g;
import com.bumptech.glide.manager.h;
import com.bumptech.glide.manager.l;
import com.bumptech.glide.request.e_2;

public class OkHttpRequestManager extends g {
    public OkHttpRequestManager(com.bumptech.glide.c_2 glide, h lifecycle, l treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public <ResourceType> OkHttpRequestBuilder<ResourceType> i(Class<ResourceType> resourceClass) {
        // Every builder this manager creates is an OkHttpRequestBuilder, which is what lets the
        // casts in the methods below succeed.
        return new OkHttpRequestBuilder(super.d, this, resourceClass, super.e);
    }

    @Override
    public OkHttpRequestBuilder<Bitmap> j() {
        return (OkHttpRequestBuilder)super.j();
    }

    @Override
    public OkHttpRequestBuilder<Drawable> k() {
        return (OkHttpRequestBuilder)super.k();
    }

    @Override
    public OkHttpRequestBuilder<Drawable> q(Drawable drawable) {
        return (OkHttpRequestBuilder)super.q(drawable);
    }

    @Override
    public OkHttpRequestBuilder<Drawable> r(Integer resourceId) {
        return (OkHttpRequestBuilder)super.r(resourceId);
    }

    @Override
    public OkHttpRequestBuilder<Drawable> s(Object model) {
        return (OkHttpRequestBuilder)super.s(model);
    }

    @Override
    public OkHttpRequestBuilder<Drawable> t(String url) {
        return (OkHttpRequestBuilder)super.t(url);
    }

    @Override
    protected void y(e_2 options) {
        // Options of another type are first passed into a new OkHttpRequestOptions, so the stored
        // options always have that class and its casting overrides hold.
        if (options instanceof OkHttpRequestOptions) {
            super.y(options);
        } else {
            super.y((new OkHttpRequestOptions()).a(options));
        }

    }
}
