package com.lc.lib.rn.download;

import android.text.TextUtils;

import java.io.File;

public class BundleUtil {
    /**
     * Deletes the file or directory tree at path; an empty path does nothing.
     */
    public static void deleteFiles(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        delete(new File(path));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /**
     * Hex hashes compare without regard to case; an empty hash never matches.
     */
    public static boolean isHashEqual(String fileHash, String expected) {
        return !TextUtils.isEmpty(fileHash) && fileHash.equalsIgnoreCase(expected);
    }
}
