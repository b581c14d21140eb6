/*
 * Declares image helpers: a QR bitmap from text, async loading and cache checks by id, bitmap
 * loading at a given size, and cancelling or stopping a search by id.
 */
package com.mm.android.unifiedapimodule.image;

import android.graphics.Bitmap;

import com.mm.android.mobilecommon.base.BaseModuleApi;
import com.mm.android.mobilecommon.base.Cancelable;

public interface ImageLoaderApi extends BaseModuleApi {

    Bitmap createQrBitmap(String text, int margin, int size);

    void loadImageAsync(long id, Cancelable callback);

    boolean isImageCached(long id, String vod);

    // Called by other modules.
    void cancelSearch(long id, String requestId);
    Bitmap loadBitmap(String imgPath, int width, int height);
    void stopSearch(long id, Object object);
}
