/*
 * Copies bytes for two kinds of install: an app asset written once into a directory, and a picture
 * file copied into a new MediaStore image entry. The rest walks a directory tree with collect and
 * sorts the found files by extension into lists the caller passes in, pairing a picture with a
 * video when both share the same path without extension. Results are appended to the caller's
 * lists, which are never cleared first. Failures are logged and reported as false or null instead
 * of being thrown.
 */
package com.mm.android.mobilecommon.helper.file;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.mm.android.mobilecommon.utils.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Installing files where they are used: the CA certificate from the app's assets into a directory,
 * pictures into the phone's gallery; and the local video/picture files of the app's folders.
 */
public class CertificateInstaller {
    /** Copies the asset to dir/name (kept when already there); true when the file is in place. */
    public static boolean install(Context context, String assetName, String dir) {
        File target = new File(dir, assetName);
        // Any existing non-empty file counts as installed, so a zero-length leftover is written
        // again.
        if (target.isFile() && target.length() > 0) {
            return true;
        }
        // The result of mkdirs is ignored; if the folder cannot be made, the FileOutputStream
        // throws and the catch below handles it.
        target.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(assetName); OutputStream out = new FileOutputStream(target)) {
            copy(in, out);
            return true;
        } catch (IOException e) {
            LogUtils.error("CertificateInstaller", "install " + assetName + ": " + e.getMessage());
            // Removes a partly written file so the next call does not find a non-empty file and
            // skip the copy.
            target.delete();
            return false;
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        // Reads in 8192-byte chunks until read returns -1 at end of stream.
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
    }

    /** Adds the picture to the gallery (Pictures); the Uri of the new entry, or null. */
    public static Uri saveImageToGallery(Context context, String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
        // The type comes only from the extension: "a.PNG" gives image/png, and every other name
        // gives image/jpeg.
        values.put(MediaStore.Images.Media.MIME_TYPE, path.toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg");
        // RELATIVE_PATH is set only from Android 10 (Q) on; below that the column is left out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        }
        // insert returns null when the provider does not create the row.
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return null;
        }
        try (InputStream in = new FileInputStream(file); OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            // openOutputStream may return null; then nothing is copied and null is returned.
            if (out == null) {
                return null;
            }
            copy(in, out);
        } catch (IOException e) {
            LogUtils.error("CertificateInstaller", "saveImageToGallery: " + e.getMessage());
            return null;
        }
        // Asks the media scanner to scan the source file's path.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return uri;
    }

    /**
     * Same result as saveImageToGallery.
     */
    public static Uri saveToGallery(Context context, String path) {
        return saveImageToGallery(context, path);
    }

    /**
     * Same result as saveImageToGallery.
     */
    public static Uri install(Context context, String path) {
        return saveImageToGallery(context, path);
    }

    public static String getFileName(String path) {
        // A null path gives ""; "/a/b/c.jpg" gives "c.jpg".
        return path == null ? "" : new File(path).getName();
    }

    public static String getParentDirName(String path) {
        File parent = path == null ? null : new File(path).getParentFile();
        // "/a/b/c.jpg" gives "b"; a bare "c.jpg" has no parent and gives "".
        return parent == null ? "" : parent.getName();
    }

    /** The path as shown to the user: from the storage root on. */
    public static String getDisplayPath(String path) {
        if (path == null) {
            return "";
        }
        String root = Environment.getExternalStorageDirectory().getPath();
        // If the root is "/storage/emulated/0", "/storage/emulated/0/DCIM/x.jpg" becomes
        // "/DCIM/x.jpg"; paths outside the root come back unchanged.
        return path.startsWith(root) ? path.substring(root.length()) : path;
    }

    /**
     * The videos below dir (either extension), the pictures named like a video (its thumbnail) and
     * all pictures.
     */
    public static void loadVideoFiles(Context context, String dir, List<String> videos, List<String> videoThumbs,
                                      List<String> pictures, String videoExt1, String videoExt2, String pictureExt) {
        List<File> files = new ArrayList<>();
        // Gathers every regular file at any depth; a null or unreadable dir yields no files.
        collect(dir == null ? null : new File(dir), files);
        List<String> videoStems = new ArrayList<>();
        for (File f : files) {
            String name = f.getName();
            // The suffix test is case-sensitive and checks the file name only.
            if (name.endsWith(videoExt1) || name.endsWith(videoExt2)) {
                videos.add(f.getPath());
                videoStems.add(stem(f.getPath()));
            }
        }
        // A second pass, run after all video stems are known, so a picture listed before its video
        // still matches.
        for (File f : files) {
            if (f.getName().endsWith(pictureExt)) {
                pictures.add(f.getPath());
                // "/v/clip.mp4" and "/v/clip.jpg" share the stem "/v/clip", so clip.jpg goes into
                // both pictures and videoThumbs; the two files must sit in the same folder.
                if (videoStems.contains(stem(f.getPath()))) {
                    videoThumbs.add(f.getPath());
                }
            }
        }
    }

    /**
     * The pictures below dir (either extension); each is its own thumbnail, and each is also listed
     * under the name of its parent directory.
     */
    public static void loadImageFiles(Context context, String dir, List<String> pictures, List<String> thumbs,
                                      Map<String, ArrayList<String>> folderPictures, String ext1, String ext2) {
        List<File> files = new ArrayList<>();
        collect(dir == null ? null : new File(dir), files);
        for (File f : files) {
            String name = f.getName();
            if (name.endsWith(ext1) || name.endsWith(ext2)) {
                pictures.add(f.getPath());
                thumbs.add(f.getPath());
                // The key is only the folder's own name, so pictures in "/a/x/" and "/b/x/" share
                // the key "x".
                String key = getParentDirName(f.getPath());
                ArrayList<String> list = folderPictures.get(key);
                if (list == null) {
                    list = new ArrayList<>();
                    folderPictures.put(key, list);
                }
                list.add(f.getPath());
            }
        }
    }

    private static String stem(String path) {
        int dot = path.lastIndexOf('.');
        // Cuts at the last dot in the whole path: "/v/clip.mp4" gives "/v/clip"; a dot at index 0
        // leaves the path whole.
        return dot > 0 ? path.substring(0, dot) : path;
    }

    private static void collect(File dir, List<File> out) {
        // listFiles returns null for a non-directory or on an I/O error; either ends this branch.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File c : children) {
            if (c.isDirectory()) {
                collect(c, out);
            } else {
                out.add(c);
            }
        }
    }
}
