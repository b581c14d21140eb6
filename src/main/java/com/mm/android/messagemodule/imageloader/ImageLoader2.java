/*
 * Wraps Universal Image Loader's asynchronous loadImage so the caller gets the bitmap back
 * together with the context and message id it passed in. The anonymous listener captures those
 * values, so each load reports its own message id even when several loads run at once.
 */
package com.mm.android.messagemodule.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Loads the picture of a pushed message and tells the listener, with the message id it was asked for.
 */
public class ImageLoader2 {

    public interface ImageLoadListener {
        void onImageLoaded(Bitmap bitmap, Context context, long msgId);

        void onImageLoadFailed(Context context, String url, long msgId);
    }

    public static void loadImage(final ImageLoadListener listener, final String url, final Context context, final long msgId) {
        ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                listener.onImageLoaded(loadedImage, context, msgId);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // Reports the url that was asked for rather than the imageUri the loader passes,
                // and drops the FailReason.
                listener.onImageLoadFailed(context, url, msgId);
            }
        });
    }
}
