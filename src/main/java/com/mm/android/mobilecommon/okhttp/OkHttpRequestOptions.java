/*
 * Gives Glide's request options the same covariant chaining as OkHttpRequestBuilder. Each override
 * delegates to RequestOptions and casts back, so a chain like new
 * OkHttpRequestOptions().placeholder(id).override(w, h) stays typed as this class.
 * OkHttpRequestManager wraps other options into this type before storing them. The class is final,
 * so the object returned by the superclass, either this or a clone(), is exactly this class.
 */
package com.mm.android.mobilecommon.okhttp;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

public final class OkHttpRequestOptions extends RequestOptions implements Cloneable {
    public OkHttpRequestOptions() {
    }

    @Override
    public OkHttpRequestOptions optionalCenterCrop() {
        return (OkHttpRequestOptions)super.optionalCenterCrop();
    }

    @Override
    public OkHttpRequestOptions optionalCenterInside() {
        return (OkHttpRequestOptions)super.optionalCenterInside();
    }

    @Override
    public OkHttpRequestOptions optionalCircleCrop() {
        return (OkHttpRequestOptions)super.optionalCircleCrop();
    }

    @Override
    public OkHttpRequestOptions override(int width, int height) {
        // Width and height in pixels that the load uses instead of the target's measured size.
        return (OkHttpRequestOptions)super.override(width, height);
    }

    @Override
    public OkHttpRequestOptions placeholder(int value) {
        return (OkHttpRequestOptions)super.placeholder(value);
    }

    @Override
    public OkHttpRequestOptions placeholder(Drawable drawable) {
        return (OkHttpRequestOptions)super.placeholder(drawable);
    }

    @Override
    public OkHttpRequestOptions priority(Priority priority) {
        return (OkHttpRequestOptions)super.priority(priority);
    }

    @Override
    public <Y> OkHttpRequestOptions set(com.bumptech.glide.load.Option<Y> option, Y value) {
        // Stores an option value; setting the same option again replaces the earlier value.
        return (OkHttpRequestOptions)super.set(option, value);
    }

    @Override
    public OkHttpRequestOptions signature(com.bumptech.glide.load.Key key) {
        return (OkHttpRequestOptions)super.signature(key);
    }

    @Override
    public OkHttpRequestOptions sizeMultiplier(float value) {
        return (OkHttpRequestOptions)super.sizeMultiplier(value);
    }

    @Override
    public OkHttpRequestOptions skipMemoryCache(boolean enabled) {
        // With true, the in-memory cache is neither read nor filled for this load; disk caching is
        // governed separately by diskCacheStrategy.
        return (OkHttpRequestOptions)super.skipMemoryCache(enabled);
    }

    @Override
    public OkHttpRequestOptions transform(Transformation<Bitmap> transformation) {
        return (OkHttpRequestOptions)super.transform(transformation);
    }

    @Override
    public OkHttpRequestOptions useAnimationPool(boolean enabled) {
        return (OkHttpRequestOptions)super.useAnimationPool(enabled);
    }

    @Override
    public OkHttpRequestOptions apply(com.bumptech.glide.request.BaseRequestOptions<?> options) {
        // Merges another options object into this one; fields set in options override the values
        // already here.
        return (OkHttpRequestOptions)super.apply(options);
    }

    @Override
    public OkHttpRequestOptions autoClone() {
        // Locks these options and makes later modifying calls act on a clone, leaving this
        // instance unchanged.
        return (OkHttpRequestOptions)super.autoClone();
    }

    @Override
    public OkHttpRequestOptions clone() {
        // Copy that is neither locked nor shared with this instance, so it can be modified freely.
        return (OkHttpRequestOptions)super.clone();
    }

    @Override
    public OkHttpRequestOptions decode(Class<?> type) {
        return (OkHttpRequestOptions)super.decode(type);
    }

    @Override
    public OkHttpRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        // Controls which of the source data and the decoded resources are written to and read from
        // disk.
        return (OkHttpRequestOptions)super.diskCacheStrategy(strategy);
    }

    @Override
    public OkHttpRequestOptions downsample(DownsampleStrategy strategy) {
        return (OkHttpRequestOptions)super.downsample(strategy);
    }

    @Override
    public OkHttpRequestOptions error(int value) {
        return (OkHttpRequestOptions)super.error(value);
    }

    @Override
    public OkHttpRequestOptions fallback(int value) {
        return (OkHttpRequestOptions)super.fallback(value);
    }

    @Override
    public OkHttpRequestOptions lock() {
        // After locking, modifying calls throw IllegalStateException; clone() gives a modifiable
        // copy.
        return (OkHttpRequestOptions)super.lock();
    }

    @Override
    public OkHttpRequestOptions onlyRetrieveFromCache(boolean enabled) {
        return (OkHttpRequestOptions)super.onlyRetrieveFromCache(enabled);
    }
}
