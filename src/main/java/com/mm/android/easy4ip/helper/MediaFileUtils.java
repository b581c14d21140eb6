package com.mm.android.easy4ip.helper;

import android.content.Context;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import core.global.context.env.AppContextProvider;

/**
 * Where the app keeps its media: the app's external files dir (internal files dir when there is no card),
 * with snapshot, video, cover, download, share, log and user-icon folders under it; the app's own caches in a cache
 * folder under it, apart from the app cache dir, which the image loader takes for its disk cache.
 * Folder getters named "...Dir" end with the separator, so a file name can be appended directly.
 */
public class MediaFileUtils {

    private static File baseDir() {
        Context context = AppContextProvider.getContext();
        File base = context.getExternalFilesDir(null);
        return base != null ? base : context.getFilesDir();
    }

    private static String dir(File parent, String name) {
        File dir = new File(parent, name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static String getBasePath() {
        return baseDir().getAbsolutePath();
    }

    /** Folder of user subfolder name under the base, with a trailing separator. */
    public static String getFolder(String name) {
        return dir(baseDir(), name) + File.separator;
    }

    /** Folder of name under the base's cache folder, without trailing separator. */
    public static String getCacheFolder(String name) {
        return dir(new File(baseDir(), "cache"), name);
    }

    /** Local cover picture of a device channel: cover/deviceId_channel.jpg. */
    public static String buildSnapshotPath(String deviceId, String channel) {
        return getFolder("cover") + deviceId + "_" + channel + ".jpg";
    }

    /** The cover path of channel index channelIndex of the device. */
    public static String replaceChannelIndex(String deviceId, int channelIndex) {
        return buildSnapshotPath(deviceId, String.valueOf(channelIndex));
    }

    /** A new picture name in the snapshot folder, stamped yyyyMMddHHmmssSSS. */
    public static String generateJpgFileName() {
        return getFolder("snapshot") + new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date()) + ".jpg";
    }

    /** { video path, thumbnail path } for a record named name in the download folder. */
    public static String[] generateLocalFilePaths(String name) {
        String root = getFolder("download");
        return new String[]{root + name + ".mp4", root + "thumb" + File.separator + name + ".jpg"};
    }
}
