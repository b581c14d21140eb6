/*
 * Downloads an avatar image by URL through Universal Image Loader and, on success, caches it as a
 * JPEG named after the user id in the app's avatar directory. loadAvatar registers a listener
 * whose completion handler writes the file with saveBitmap, records the avatar MD5 only if that
 * write succeeded, and then hands the bitmap to the optional LoadCallback. Failure and
 * cancellation are ignored, so the callback is not invoked in those cases.
 */
package com.mm.android.mine.controller;

import android.graphics.Bitmap;
import android.view.View;

import com.mm.android.unifiedapimodule.ProviderLocator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 用户头像加载
 */
public class AvatarLoader {

    public interface LoadCallback {
        void onAvatarLoaded(Bitmap bitmap);
    }

    /**
     * 加载用户头像
     */
    public static void loadAvatar(final LoadCallback callback, String url) {
        ImageLoader.getInstance().loadImage(url, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The file name is the lowercased user id plus .jpg, e.g. id 12345 gives
                // 12345.jpg, so each user has a single cached file that is replaced on every
                // successful load.
                String fileName = String.valueOf(ProviderLocator.getUserProvider().getUserId()).toLowerCase() + ".jpg";
                boolean saved = saveBitmap(ProviderLocator.getAppProvider().getAvatarDirPath(), loadedImage, fileName);

                // Records the current avatarMD5 as the last one, which InfoUtils.hasAvatarChanged
                // compares against, only once the cached file has been written.
                if (saved) {
                    ProviderLocator.getUserProvider().updateLastAvatarMd5(ProviderLocator.getUserProvider().getUserInfo().getUserIcon().avatarMD5);
                }
                // The callback gets the bitmap even when saving failed, so display does not depend
                // on the cache write.
                if (callback != null) {
                    callback.onAvatarLoaded(loadedImage);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
    }

    /**
     * 保存位图到指定文件夹，写入成功时返回true
     */
    private static boolean saveBitmap(String dirPath, Bitmap loadedImage, String fileName) {
        File file = new File(dirPath, fileName);
        // An existing file is deleted first; if that delete fails, nothing is written and false is
        // returned, which keeps the recorded MD5 unchanged.
        if (file.exists()) {
            if (!file.delete()) {
                return false;
            }
        }
        Bitmap bitmap = loadedImage;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // 100 is the highest JPEG quality. Write errors are printed and reported to the
            // caller as false.
            boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            return written;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // out stays null when opening the file threw, so there is nothing to close in that
            // case.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
