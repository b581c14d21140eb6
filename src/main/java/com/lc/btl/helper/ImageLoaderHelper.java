/*
 * Static entry points that show a drawable resource or a URL in an ImageView through one
 * GlideImageLoader, built from the application context on first use.
 */
package com.lc.btl.helper;

import android.widget.ImageView;

import com.app.core.env.AppContextProvider;
import core.common.base.image.ImageLoader;
import core.common.base.image.ImageOptions;
import com.lc.btl.image.GlideImageLoader;

/**
 * 图片加载辅助类
 */
public final class ImageLoaderHelper {

    private static GlideImageLoader imageLoader;

    public static void setImage(ImageView view, int resId) {
        getImageLoader().loadResource(view, resId);
    }

    public static void loadImage(ImageView view, String url) {
        getImageLoader().load(view, url, null, null);
    }

    private static ImageLoader getImageLoader() {
        if (imageLoader == null) {
            imageLoader = new GlideImageLoader(AppContextProvider.getContext());
            // Default options are set only at creation, before the loader is handed to either
            // public method.
            imageLoader.setDefaultOptions(ImageOptions.createDefault());
        }
        return imageLoader;
    }

}
