package com.mm.android.playmodule.utils;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.decode.FileImageDecoder;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Decoder and listener of record thumbnails: knows the key and device the picture belongs to and
 * tells the callback whether the picture could be shown with that key.
 */
public class ThumbnailLoadingListener extends FileImageDecoder implements ImageLoadingListener {
    /** A picture that could not be loaded or decoded with the key. */
    public static final int ERROR_LOAD_FAILED = -1;

    private final String key;
    private final String deviceSn;
    private final PasswordUtils.PlayerLoadCallback callback;

    public ThumbnailLoadingListener(String key) {
        this(key, null, null);
    }

    public ThumbnailLoadingListener(String key, String deviceSn) {
        this(key, deviceSn, null);
    }

    public ThumbnailLoadingListener(String key, String deviceSn, PasswordUtils.PlayerLoadCallback callback) {
        this.key = key;
        this.deviceSn = deviceSn;
        this.callback = callback;
    }

    public String getKey() {
        return key;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (callback == null) {
            return;
        }
        if (loadedImage != null) {
            callback.onSuccess(key);
        } else {
            callback.onError(ERROR_LOAD_FAILED);
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        if (callback != null) {
            callback.onError(ERROR_LOAD_FAILED);
        }
    }
}
