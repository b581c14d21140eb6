/*
 * Makes Glide hand out OkHttpRequestBuilder and keep OkHttpRequestOptions. as() creates the typed
 * builder. asBitmap, asDrawable and the load overloads reach as() through the superclass, which is
 * why their results can be cast. setRequestOptions converts any options it receives, so the
 * options this manager stores are always OkHttpRequestOptions.
 */
package com.mm.android.mobilecommon.okhttp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class OkHttpRequestManager extends RequestManager {
    public OkHttpRequestManager(com.bumptech.glide.Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public <ResourceType> OkHttpRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        // Single construction point for builders; it passes this manager so the builder's requests
        // are tied to this manager's lifecycle.
        return new OkHttpRequestBuilder(super.glide, this, resourceClass, super.context);
    }

    @Override
    public OkHttpRequestBuilder<Bitmap> asBitmap() {
        return (OkHttpRequestBuilder)super.asBitmap();
    }

    @Override
    public OkHttpRequestBuilder<Drawable> asDrawable() {
        return (OkHttpRequestBuilder)super.asDrawable();
    }

    @Override
    public OkHttpRequestBuilder<Drawable> load(Drawable drawable) {
        return (OkHttpRequestBuilder)super.load(drawable);
    }

    @Override
    public OkHttpRequestBuilder<Drawable> load(Integer resourceId) {
        return (OkHttpRequestBuilder)super.load(resourceId);
    }

    @Override
    public OkHttpRequestBuilder<Drawable> load(Object model) {
        return (OkHttpRequestBuilder)super.load(model);
    }

    @Override
    public OkHttpRequestBuilder<Drawable> load(String url) {
        return (OkHttpRequestBuilder)super.load(url);
    }

    @Override
    protected void setRequestOptions(RequestOptions options) {
        if (options instanceof OkHttpRequestOptions) {
            super.setRequestOptions(options);
        } else {
            // Plain options are copied into a fresh OkHttpRequestOptions through apply; for
            // example, a RequestOptions holding centerCrop and a placeholder becomes an
            // OkHttpRequestOptions holding both.
            super.setRequestOptions((new OkHttpRequestOptions()).apply(options));
        }

    }
}
