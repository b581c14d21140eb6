/*
 * Static helpers over java.io.File for copying, deleting, renaming, sizing and listing files, plus
 * Android helpers for free space, provider Uris, scaling a bitmap for upload and saving a loaded
 * image as a JPEG. The recursive walks go depth-first through listFiles, which gives null for a
 * non-directory or unreadable folder, so each treats null as no children. Besides the upload size
 * constant the class holds no state; copyFile and the thumbnail callback create missing parent
 * directories before writing.
 */
package com.mm.android.mobilecommon.file.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.view.View;

import androidx.core.content.FileProvider;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/** File helpers of the download, upload and local-file pages. */
public class FileUtils {
    /** Longest side of a picture sent to the cloud. */
    private static final int MAX_UPLOAD_SIDE = 1280;

    /**
     * False for a null path rather than throwing; true for directories as well as files.
     */
    public static boolean isFileExist(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * Returns false when the source is missing or a directory, or on any read or write error; an
     * existing destination is truncated and overwritten.
     */
    public static boolean copyFile(String from, String to) {
        File src = new File(from);
        if (!src.isFile()) {
            return false;
        }
        File dst = new File(to);
        // Parents are created first so a copy into a new folder works; the mkdirs result is
        // ignored, and a real failure surfaces when the output stream opens, giving false.
        if (dst.getParentFile() != null) {
            dst.getParentFile().mkdirs();
        }
        // Try-with-resources closes both streams even when a read or write throws.
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buf = new byte[8192];
            int n;
            // Copies up to 8192 bytes per pass; read gives -1 at the end and, with a non-empty
            // buffer, never 0, so the loop stops only at end of file.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Deletes a file or a whole directory. */
    public static boolean deleteFile(String path) {
        // Null gives false; the result is that of deleting the top entry, so a directory whose
        // children could not all be removed yields false.
        return path != null && deleteRecursively(new File(path));
    }

    /**
     * Children go first because File.delete removes only empty directories; a missing file returns
     * false. Child results are ignored, and any failure shows as the parent's delete failing.
     */
    private static boolean deleteRecursively(File f) {
        if (!f.exists()) {
            return false;
        }
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                deleteRecursively(c);
            }
        }
        return f.delete();
    }

    /** Deletes what the directory holds, keeping the directory. */
    public static void deleteFiles(String dir) {
        // A null or non-directory path yields no children and nothing happens; each child is
        // removed recursively while dir itself stays, and failures are not reported.
        File[] children = dir == null ? null : new File(dir).listFiles();
        if (children != null) {
            for (File c : children) {
                deleteRecursively(c);
            }
        }
    }

    public static boolean removeFile(String path) {
        // Unlike deleteFile this does not recurse, so File.delete fails on a non-empty directory.
        return path != null && new File(path).delete();
    }

    public static boolean rename(String from, String to) {
        // File.renameTo can fail across file systems or when the target exists, depending on the
        // platform; the boolean is the only signal.
        return from != null && to != null && new File(from).renameTo(new File(to));
    }

    public static boolean renameFile(String from, String to) {
        // Another name for rename, with the same result.
        return rename(from, to);
    }

    /** Bytes in the file or, for a directory, in everything below it. */
    public static long getFileSize(File f) {
        // Null or missing gives 0, so an absent path and an empty folder both read as 0 bytes.
        if (f == null || !f.exists()) {
            return 0;
        }
        if (f.isFile()) {
            return f.length();
        }
        // Example: a folder with files of 100 and 50 bytes and a subfolder holding 25 bytes sums
        // to 175.
        long size = 0;
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                size += getFileSize(c);
            }
        }
        return size;
    }

    /** Free bytes of external storage. */
    public static long getAvailableSpace() {
        // Measures the file system of the primary external storage directory at the time of the
        // call; getAvailableBytes counts bytes the app may use, not the total size.
        StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return fs.getAvailableBytes();
    }

    public static String getFileName(String path) {
        // A null path gives an empty name instead of throwing; the directory part is dropped, so
        // "a/b/clip.mp4" gives "clip.mp4".
        return path == null ? "" : new File(path).getName();
    }

    /** The name without its extension. */
    public static String getFileStem(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        // Cuts at the last dot, and dot > 0 keeps dot-first names whole: "clip.tar.gz" gives
        // "clip.tar", ".nomedia" and "readme" stay as they are.
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** Adds the paths below dir that end with the suffix. */
    public static void collectFiles(String dir, List<String> out, String suffix) {
        // out is appended to, never cleared, so one list can gather several folders.
        File[] children = dir == null ? null : new File(dir).listFiles();
        if (children == null) {
            return;
        }
        for (File c : children) {
            // Descends into every subfolder, and a directory whose name ends with the suffix is
            // not itself added; matching is case-sensitive, so ".mp4" misses "CLIP.MP4".
            if (c.isDirectory()) {
                collectFiles(c.getPath(), out, suffix);
            } else if (c.getName().endsWith(suffix)) {
                out.add(c.getPath());
            }
        }
    }

    public static void listFiles(String dir, List<String> out, String suffix) {
        // Delegates to collectFiles, so the walk goes into subfolders despite the name.
        collectFiles(dir, out, suffix);
    }

    /** The app's file-provider Uri of the file, which another app may read (a file Uri would cross the app's boundary). */
    public static Uri getFileUri(Context context, File file) {
        // The authority is the package name plus ".fileprovider", which must match a FileProvider
        // declared in the manifest with a path covering the file, or getUriForFile throws
        // IllegalArgumentException.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    public static Uri getContentUri(Context context, Uri uri) {
        // Only file-scheme Uris become provider Uris; content and other schemes come back
        // unchanged.
        return ContentResolver.SCHEME_FILE.equals(uri.getScheme()) ? getFileUri(context, new File(uri.getPath())) : uri;
    }

    /** Scales the picture down so its longest side is at most 1280 px. */
    public static Bitmap compressBitmap(Bitmap src) {
        // Null in gives null out.
        if (src == null) {
            return null;
        }
        int w = src.getWidth(), h = src.getHeight();
        int max = Math.max(w, h);
        // A picture already within 1280 px on its longest side comes back as the same object, not
        // a copy.
        if (max <= MAX_UPLOAD_SIDE) {
            return src;
        }
        // One factor for both sides keeps the aspect ratio: 4000x3000 gives 1280/4000 = 0.32 and a
        // 1280x960 result, with filtering on for smoother scaling.
        float scale = (float) MAX_UPLOAD_SIDE / max;
        return Bitmap.createScaledBitmap(src, Math.round(w * scale), Math.round(h * scale), true);
    }

    /** Loads the picture at url, keeps it as a JPEG at path and tells the listener. */
    public static void loadThumbnail(String url, final String path, final ImageLoadingListener listener) throws IOException {
        // Loading is asynchronous through the shared ImageLoader instance: the method returns at
        // once, and each callback is forwarded to the optional listener.
        ImageLoader.getInstance().loadImage(url, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                if (listener != null) listener.onLoadingStarted(imageUri, view);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if (listener != null) listener.onLoadingFailed(imageUri, view, failReason);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The JPEG is written before the listener hears of completion, so a listener
                // reading path sees the saved file unless writing failed.
                if (loadedImage != null && path != null) {
                    File f = new File(path);
                    if (f.getParentFile() != null) {
                        f.getParentFile().mkdirs();
                    }
                    try (OutputStream out = new FileOutputStream(f)) {
                        // Quality 90 of 100; opening the stream overwrites any file already at
                        // path.
                        loadedImage.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    } catch (IOException ignored) {
                        // the thumbnail is only a cache
                    }
                }
                if (listener != null) listener.onLoadingComplete(imageUri, view, loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                if (listener != null) listener.onLoadingCancelled(imageUri, view);
            }
        });
    }
}
