/*
 * Implements ImageLoader with Glide. load builds a request for a URL, applies the per-call
 * ImageOptions or else the shared defaults, attaches a listener if one is given, and starts the
 * request into the ImageView. loadResource loads a drawable resource with disk caching turned off
 * and without options. Every request is bound to the context given at construction.
 */
package com.lc.btl.image;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import core.common.base.convert.DrawableConverter;
import core.common.base.image.ImageLoadListener;
import core.common.base.image.ImageLoader;
import core.common.base.image.ImageOptions;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lc.btl.common.LogTags;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class GlideImageLoader implements ImageLoader {
    private Context context;
    /**
     * Used by load when it receives null options; while this is also null, no options are applied.
     */
    private ImageOptions defaultOptions;
    private Executor executor = Executors.newSingleThreadExecutor();

    public GlideImageLoader(Context context) {
        this.context = context;
    }

    @SuppressLint("CheckResult")
    @Override
    public void load(final ImageView view, final String url, final ImageLoadListener listener, ImageOptions opts) {
        // A null view or an empty URL returns at once, without calling the listener.
        if (view == null) return;
        if (TextUtils.isEmpty(url)) return;
        RequestBuilder<Drawable> builder = com.bumptech.glide.Glide.with(context).load(url);
        if (opts == null) {
            opts = defaultOptions;
        }
        if (opts != null) {
            // Boolean options are applied only when set, so null leaves the request's own setting
            // unchanged.
            if (opts.skipMemoryCache != null) {
                builder.skipMemoryCache(opts.skipMemoryCache);
            }
            // true lets Glide choose what to cache on disk (AUTOMATIC); false disables disk
            // caching.
            if (opts.diskCacheAll != null) {
                if (opts.diskCacheAll) {
                    builder.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
                } else {
                    builder.diskCacheStrategy(DiskCacheStrategy.NONE);
                }
            }

            // Applied only when both are set: themeResId is passed as the target width and theme
            // as the height.
            if (opts.theme != null && opts.themeResId != null) {
                builder.override(opts.themeResId, opts.theme);
            }

            // Resource ids of 0 or less mean "not set" and are skipped. placeholderRes is shown
            // while loading; errorRes, then fallbackRes in its place, on failure.
            if (opts.placeholderRes > 0) {
                builder.placeholder(opts.placeholderRes);
            }

            if (opts.errorRes > 0) {
                builder.error(opts.errorRes);
            }

            if (opts.fallbackRes > 0) {
                builder.error(opts.fallbackRes);
            }

            // RoundedCorners takes the radius in pixels; a radius of 0 or less leaves the corners
            // square.
            if (opts.radius > 0) {
                LogTags.IMG.log("opts.radius  " + opts.radius);
                builder.transform(new RoundedCorners(opts.radius));
            }

        }


        // Both callbacks return false, so Glide still places the result or error drawable into the
        // view after the listener runs.
        if (listener != null) {
                builder.listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model,
                                                Target target, boolean isFirstResource) {
                        listener.onFailure(url, view, e);
                        return false;
                    }
                    @Override
                    public boolean onResourceReady(Drawable resource,
                                                   Object model, Target target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        if (resource != null) {
                            DrawableConverter transformer = new DrawableConverter();
                            // The drawable is converted with DrawableConverter before it reaches
                            // the listener; a null resource is reported as null.
                            listener.onSuccess(view, transformer.convert(resource));
                        }else {
                            listener.onSuccess(view, null);
                        }
                        return false;
                    }
                });
        }

        builder.into(view);
    }

    @Override
    public void loadResource(ImageView view, int resId) {
        // defaultOptions and listeners do not apply here; the resource is loaded into the view
        // with disk caching turned off.
        RequestBuilder<Drawable> builder = com.bumptech.glide.Glide.with(context).load(resId);
        ((RequestBuilder) builder.diskCacheStrategy(DiskCacheStrategy.NONE)).into(view);
    }

    /**
     * Affects only later load calls that pass null options.
     */
    public void setDefaultOptions(ImageOptions defaultOptions) {
        this.defaultOptions = defaultOptions;
    }
}
