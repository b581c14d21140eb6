/*
 * A stand-in for DiscCacheUtils of the image loader fork the app was built with (the fork is served by no
 * registry). It removes a cached image from the disk cache through the served loader's DiskCacheUtils.
 */
package com.nostra13.universalimageloader.utils;

import com.nostra13.universalimageloader.cache.disc.DiskCache;

public final class DiscCacheUtils {
    private DiscCacheUtils() {
    }

    public static boolean removeFromCache(String imageUri, DiskCache diskCache) {
        return DiskCacheUtils.removeFromCache(imageUri, diskCache);
    }
}
