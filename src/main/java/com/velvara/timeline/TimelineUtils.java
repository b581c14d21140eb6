package com.velvara.timeline;

import com.mm.android.unifiedapimodule.ProviderLocator;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Local files of downloaded timeline records. A record of device "SN" started at t (ms) with
 * type "T" or "C" is saved as &lt;download dir&gt;/SN_T_yyyyMMddHHmmss.mp4, its cover beside it as .jpg.
 */
public class TimelineUtils {

    private TimelineUtils() {
    }

    /** Names of the files in dir that end with suffix; null when dir cannot be listed. */
    public static ArrayList<String> listFiles(String dir, String suffix) {
        if (dir == null) {
            return null;
        }
        String[] names = new File(dir).list();
        if (names == null) {
            return null;
        }
        ArrayList<String> result = new ArrayList<>();
        for (String name : names) {
            if (name.endsWith(suffix)) {
                result.add(name);
            }
        }
        return result;
    }

    public static ArrayList<String> getFilesWithSuffix(String dir, String suffix) {
        return listFiles(dir, suffix);
    }

    /** [video path, cover path] of a record. */
    public static String[] buildFileNames(String deviceSn, String type, long startTime) {
        String stem = deviceSn + "_" + type + "_"
                + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date(startTime));
        String dir = ProviderLocator.getAppProvider().getDownloadDirectory();
        return new String[]{dir + File.separator + stem + ".mp4", dir + File.separator + stem + ".jpg"};
    }

    public static String[] buildRecordFilePaths(String deviceSn, String type, long startTime) {
        return buildFileNames(deviceSn, type, startTime);
    }

    public static String getFileName(String path) {
        return path == null ? null : new File(path).getName();
    }

    /** Path of a downloaded file in the download directory. */
    public static String getFilePath(String fileName) {
        return ProviderLocator.getAppProvider().getDownloadDirectory() + File.separator + fileName;
    }
}
