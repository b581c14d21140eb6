package com.mm.android.mobilecommon.file.utils;

import java.io.File;

/** Copies one file to another place. */
public class FileCopyUtils {
    public static boolean copy(File from, File to) {
        return from != null && to != null && FileUtils.copyFile(from.getPath(), to.getPath());
    }
}
