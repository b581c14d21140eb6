/*
 * Builds Universal Image Loader display options anew on each call. There are two sets:
 * memory-and-disk caching alone, or that caching plus the small default device picture. The other
 * two methods only forward to these two.
 */
package com.mm.android.deviceaddmodule.helper;

import com.mm.android.deviceaddmodule.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/** How the add pages load their pictures: cached, with the default device image while loading or on failure. */
public class ImageOptionsHelper {
    public static DisplayImageOptions getDisplayOptions() {
        // No placeholder pictures are set here, only the two caches.
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
    }

    public static DisplayImageOptions getDeviceImageOptions() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.adddevice_icon_device_default_small)
                .showImageForEmptyUri(R.drawable.adddevice_icon_device_default_small)
                .showImageOnFail(R.drawable.adddevice_icon_device_default_small)
                .cacheInMemory(true).cacheOnDisk(true).build();
    }

    /**
     * getDefaultOptions gives the set with the default picture, while getImageOptions gives the
     * plain cached set.
     */
    public static DisplayImageOptions getDefaultOptions() {
        return getDeviceImageOptions();
    }

    public static DisplayImageOptions getImageOptions() {
        return getDisplayOptions();
    }
}
