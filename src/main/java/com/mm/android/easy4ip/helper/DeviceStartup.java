package com.mm.android.easy4ip.helper;

import android.content.Context;
import android.content.res.AssetManager;

import com.mm.android.mobilecommon.lcsdk.LoginProxy;
import com.mm.android.unifiedapimodule.ProviderLocator;

import core.global.context.env.AppContextProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Brings the device connections up when the app starts: with a user logged in, the P2P SDK reconnects the
 * user's devices.
 */
public class DeviceStartup {

    public static void start() {
        if (ProviderLocator.getUserProvider().isLogin()) {
            LoginProxy.getInstance().reconnectAll();
        }
    }

    /**
     * Copies the device upgrade files the app ships (assets/update) to files/update, where the upgrade reads them.
     * True once every file is there; an app without such files has nothing to copy.
     */
    public static boolean copyUpdateFiles() {
        Context context = AppContextProvider.getContext();
        AssetManager assets = context.getAssets();
        File dir = new File(context.getFilesDir(), "update");
        try {
            String[] names = assets.list("update");
            if (names == null || names.length == 0) {
                return true;
            }
            if (!dir.isDirectory() && !dir.mkdirs()) {
                return false;
            }
            byte[] buffer = new byte[8192];
            for (String name : names) {
                try (InputStream in = assets.open("update/" + name);
                     OutputStream out = new FileOutputStream(new File(dir, name))) {
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    // Values the app provider hands out (MineServiceImpl).

    public static String getAppVersionName() {
        return Easy4ipUtils.getVersionName();
    }

    /** Folder for pictures made to be shared, and the user's cached device data. */
    public static String getShareFolder() {
        return MediaFileUtils.getFolder("share");
    }

    /** Folder of the pictures the user saves (local files). */
    public static String getSnapshotFolder() {
        return MediaFileUtils.getFolder("snapshot");
    }

    /** Folder of the videos the user records (local files). */
    public static String getVideoFolder() {
        return MediaFileUtils.getFolder("video");
    }

    public static String getTempFolder() {
        return MediaFileUtils.getFolder("temp");
    }

    public static String getLogFolder() {
        return MediaFileUtils.getFolder("log");
    }

    public static String getExtraCacheFolder() {
        return MediaFileUtils.getCacheFolder("extra");
    }
}
