package com.mm.android.playmodule.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.text.TextUtils;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import com.mm.android.unifiedapimodule.ProviderLocator;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Paths of downloaded records and their thumbnails. A record file is named after its device,
 * channel (or record type) and start time; a downloaded copy also carries its length as "_d" plus
 * seconds before the extension, which getFileStem strips again.
 */
public class FileUtils {
    private static final String DURATION_MARK = "_d";

    /** The play module's working directory (temporary files of downloads). */
    public static final String ROOT_DIR = rootDir();

    private static String rootDir() {
        Context context = core.global.context.env.AppContextProvider.getContext();
        File base = context != null ? context.getCacheDir() : new File(System.getProperty("java.io.tmpdir"));
        return new File(base, "playmodule").getAbsolutePath();
    }

    /**
     * Shows a picture that may be encrypted: the decoder (the key the picture is decrypted with)
     * hears the result along with the view's listener.
     */
    public static void displayImage(String url, ImageAware view, DisplayImageOptions options, final ImageLoadingListener listener,
                                    final ThumbnailLoadingListener decoder) {
        if (!ImageLoader.getInstance().isInited()) {
            FailReason reason = new FailReason(FailReason.FailType.UNKNOWN, new IllegalStateException("no image loader"));
            listener.onLoadingFailed(url, view.getWrappedView(), reason);
            decoder.onLoadingFailed(url, view.getWrappedView(), reason);
            return;
        }
        ImageLoader.getInstance().displayImage(url, view, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View v, Bitmap bitmap) {
                listener.onLoadingComplete(imageUri, v, bitmap);
                decoder.onLoadingComplete(imageUri, v, bitmap);
            }

            @Override
            public void onLoadingFailed(String imageUri, View v, FailReason failReason) {
                listener.onLoadingFailed(imageUri, v, failReason);
                decoder.onLoadingFailed(imageUri, v, failReason);
            }
        });
    }

    /** Tells the media scanner about a saved picture or clip, so that gallery apps list it. */
    public static void scanFile(Context context, String path) {
        Context app = context != null ? context : core.global.context.env.AppContextProvider.getContext();
        if (app != null) {
            MediaScannerConnection.scanFile(app, new String[]{path}, null, null);
        }
    }

    public static String getDownloadDir() {
        return ProviderLocator.getAppProvider().getStorageRoot();
    }

    /** Path of a downloaded file of that name in the download folder. */
    public static String getDownloadPath(String fileName) {
        return getDownloadDir() + File.separator + fileName;
    }

    private static String[] buildParams(String name) {
        String root = getDownloadDir();
        return new String[]{root + File.separator + name + ".mp4",
                root + File.separator + "thumb" + File.separator + name + ".jpg"};
    }

    /** { video path, thumbnail path } of a record on the device's storage. */
    public static String[] getLocalRecordParams(String sn, String channel, String streamType, String eventType, long startTime) {
        return buildParams(sn + "_" + channel + "_" + streamType + "_" + eventType + "_" + startTime);
    }

    /** { video path, thumbnail path } of a cloud record. */
    public static String[] getCloudRecordParams(String sn, String videoType, long startTime) {
        return buildParams(sn + "_" + videoType + "_" + startTime);
    }

    /** { video path, thumbnail path } of a record played in corridor mode; named like the plain record type. */
    public static String[] getCorridorRecordParams(String sn, String videoType, String oldRecordType, long startTime) {
        return buildParams(sn + "_" + oldRecordType + "_" + startTime);
    }

    /** { video path, thumbnail path } of a clip recorded from the live view at time. */
    public static String[] getClipParams(String deviceId, long time) {
        return buildParams(deviceId + "_clip_" + time);
    }

    /** Path of a snapshot taken from a device's video at time. */
    public static String getSnapshotPath(String deviceId, long time) {
        return getDownloadDir() + File.separator + "snapshot" + File.separator + deviceId + "_" + time + ".jpg";
    }

    public static String getFileName(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        return new File(path).getName();
    }

    /** "/s/a.mp4" with 30 gives "/s/a_d30.mp4". */
    public static String buildNameWithDuration(String path, int duration) {
        int dot = path.lastIndexOf('.');
        int slash = path.lastIndexOf(File.separatorChar);
        if (dot <= slash) {
            return path + DURATION_MARK + duration;
        }
        return path.substring(0, dot) + DURATION_MARK + duration + path.substring(dot);
    }

    /** The file name without its extension and without the duration mark. */
    public static String getFileStem(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        if (dot > 0) {
            name = name.substring(0, dot);
        }
        int mark = name.lastIndexOf(DURATION_MARK);
        if (mark > 0 && name.substring(mark + DURATION_MARK.length()).matches("\\d+")) {
            name = name.substring(0, mark);
        }
        return name;
    }

    /** Names (stem plus suffix) of the files in dir, and the folders below it, that end with suffix. */
    public static ArrayList<String> getFilesBySuffix(String dir, String suffix) {
        ArrayList<String> result = new ArrayList<>();
        collect(new File(dir), suffix.toLowerCase(Locale.US), result);
        return result;
    }

    private static void collect(File dir, String suffix, ArrayList<String> out) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                collect(f, suffix, out);
            } else if (f.getName().toLowerCase(Locale.US).endsWith(suffix)) {
                out.add(getFileStem(f.getPath()) + suffix);
            }
        }
    }

    /** Makes an empty file at path (and its folders), or at dir/path when dir is given. */
    public static File prepareFile(String dir, String path) {
        File file = TextUtils.isEmpty(dir) ? new File(path) : new File(dir, path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }
}
