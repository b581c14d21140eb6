/*
 * Keeps Glide's request builder fluent while keeping the subclass type. Each override calls the
 * superclass method and casts the result back, so chains such as
 * load(url).centerCrop().placeholder(id) stay typed as OkHttpRequestBuilder. Instances come from
 * OkHttpRequestManager.as, which calls the package-private constructor. The casts rely on the
 * superclass returning either this builder or a clone() of it, and both keep the runtime class.
 */
package com.mm.android.mobilecommon.okhttp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestListener;

public class OkHttpRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    /**
     * Package-private: code outside this package obtains builders through OkHttpRequestManager.
     */
    OkHttpRequestBuilder(com.bumptech.glide.Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public OkHttpRequestBuilder<TranscodeType> addListener(RequestListener<TranscodeType> listener) {
        // Unlike listener, which replaces earlier listeners, addListener keeps those already set
        // and adds this one.
        return (OkHttpRequestBuilder)super.addListener(listener);
    }

    @Override
    public OkHttpRequestBuilder<TranscodeType> apply(com.bumptech.glide.request.BaseRequestOptions<?> options) {
        // Copies the fields set in options onto this builder; where both sides set a value, the
        // one from options wins.
        return (OkHttpRequestBuilder)super.apply(options);
    }

    @Override
    public OkHttpRequestBuilder<TranscodeType> centerCrop() {
        return (OkHttpRequestBuilder)super.centerCrop();
    }

    @Override
    public OkHttpRequestBuilder<TranscodeType> clone() {
        // Returns an independent copy, so one configured builder can be reused for several loads
        // without their settings affecting each other.
        return (OkHttpRequestBuilder)super.clone();
    }

    @Override
    public OkHttpRequestBuilder<TranscodeType> decode(Class<?> type) {
        return (OkHttpRequestBuilder)super.decode(type);
    }

    @Override
    public OkHttpRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy strategy) {
        return (OkHttpRequestBuilder)super.diskCacheStrategy(strategy);
    }

    @Override
    public OkHttpRequestBuilder<TranscodeType> downsample(DownsampleStrategy strategy) {
        return (OkHttpRequestBuilder)super.downsample(strategy);
    }

    @Override
    public OkHttpRequestBuilder<TranscodeType> error(int value) {
        // The int is a drawable resource id shown when the load fails.
        return (OkHttpRequestBuilder)super.error(value);
    }

    @Override
    public OkHttpRequestBuilder<TranscodeType> fallback(int value) {
        // Resource id shown when the model passed to load is null.
        return (OkHttpRequestBuilder)super.fallback(value);
    }

    @Override
    public OkHttpRequestBuilder<TranscodeType> listener(RequestListener<TranscodeType> listener) {
        return (OkHttpRequestBuilder)super.listener(listener);
    }

    @Override
    public OkHttpRequestBuilder<TranscodeType> load(Drawable drawable) {
        return (OkHttpRequestBuilder)super.load(drawable);
    }

    @Override
    public OkHttpRequestBuilder<TranscodeType> load(Integer resourceId) {
        return (OkHttpRequestBuilder)super.load(resourceId);
    }

    @Override
    public OkHttpRequestBuilder<TranscodeType> load(Object model) {
        // Accepts any model type; passing a GlideUrl sends it to the OkHttp loader that
        // CustomAppGlideModule registers for that type.
        return (OkHttpRequestBuilder)super.load(model);
    }

    @Override
    public OkHttpRequestBuilder<TranscodeType> load(String url) {
        return (OkHttpRequestBuilder)super.load(url);
    }

    @Override
    public OkHttpRequestBuilder<TranscodeType> onlyRetrieveFromCache(boolean enabled) {
        // With true, a resource missing from the caches makes the load fail rather than start a
        // fetch.
        return (OkHttpRequestBuilder)super.onlyRetrieveFromCache(enabled);
    }

    @Override
    public OkHttpRequestBuilder<TranscodeType> optionalCenterCrop() {
        // Optional transforms apply to resource types they know and leave other types
        // untransformed instead of failing.
        return (OkHttpRequestBuilder)super.optionalCenterCrop();
    }

    @Override
    public OkHttpRequestBuilder<TranscodeType> optionalCenterInside() {
        return (OkHttpRequestBuilder)super.optionalCenterInside();
    }

    @Override
    public OkHttpRequestBuilder<TranscodeType> optionalCircleCrop() {
        return (OkHttpRequestBuilder)super.optionalCircleCrop();
    }

    @Override
    public OkHttpRequestBuilder<TranscodeType> override(int width, int height) {
        // Target size in pixels, used in place of the measured size of the view or target.
        return (OkHttpRequestBuilder)super.override(width, height);
    }

    @Override
    public OkHttpRequestBuilder<TranscodeType> placeholder(int value) {
        return (OkHttpRequestBuilder)super.placeholder(value);
    }

    @Override
    public OkHttpRequestBuilder<TranscodeType> placeholder(Drawable drawable) {
        return (OkHttpRequestBuilder)super.placeholder(drawable);
    }

    @Override
    public OkHttpRequestBuilder<TranscodeType> priority(Priority priority) {
        return (OkHttpRequestBuilder)super.priority(priority);
    }

    @Override
    public <Y> OkHttpRequestBuilder<TranscodeType> set(Option<Y> option, Y value) {
        return (OkHttpRequestBuilder)super.set(option, value);
    }

    @Override
    public OkHttpRequestBuilder<TranscodeType> signature(com.bumptech.glide.load.Key key) {
        // The key becomes part of the cache key, so changing it for the same model makes earlier
        // cached results miss.
        return (OkHttpRequestBuilder)super.signature(key);
    }

    @Override
    public OkHttpRequestBuilder<TranscodeType> sizeMultiplier(float value) {
        // Scales the target size: with 0.5, a 200 by 100 target loads at 100 by 50.
        return (OkHttpRequestBuilder)super.sizeMultiplier(value);
    }

    @Override
    public OkHttpRequestBuilder<TranscodeType> skipMemoryCache(boolean enabled) {
        return (OkHttpRequestBuilder)super.skipMemoryCache(enabled);
    }

    @Override
    public OkHttpRequestBuilder<TranscodeType> transform(Transformation<Bitmap> transformation) {
        return (OkHttpRequestBuilder)super.transform(transformation);
    }

    @Override
    @Deprecated
    public OkHttpRequestBuilder<TranscodeType> transforms(Transformation<Bitmap>... transformations) {
        // The varargs form applies the transformations in the order given.
        return (OkHttpRequestBuilder)super.transforms(transformations);
    }

    @Override
    public OkHttpRequestBuilder<TranscodeType> useAnimationPool(boolean enabled) {
        return (OkHttpRequestBuilder)super.useAnimationPool(enabled);
    }
}
