/*
 * Extracts a zip archive into a directory, creating folders as needed and copying each file entry
 * in 1 KB chunks. unzip walks the entries. It creates directory entries directly and hands file
 * entries to resolveEntryFile, which builds the output path one segment at a time.
 * isInsideDirectory checks each resulting path, and an entry whose canonical path falls outside
 * the target directory is skipped, not written. unzip returns 0 in every case, so callers check
 * for the files they expect afterwards, as BundleDownloader does for main.jsbundle.
 */
package com.lc.lib.rn.download;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class BundleUnzipper {
    /**
     * 根据path递归创建文件夹
     *
     * @param rootPath       创建的根目录
     * @param compressedFile 压缩包内条目的名称
     */
    public static File resolveEntryFile(String rootPath, String compressedFile) {
        //文件目录
        String[] dirs = compressedFile.split("/");
        // For "js/img/a.png", the loop joins "js" and "img" under rootPath, creates them, then
        // appends "a.png"; a name with no slash is joined directly. Each segment goes through a
        // GB2312 encode and decode. If the charset is unsupported, the method returns null and
        // unzip skips the entry.
        File file = new File(rootPath);
        if (dirs.length > 1) {
            for (int i = 0; i < dirs.length - 1; i++) {
                String subPath = dirs[i];
                String simplifiedChinese = "GB2312";
                try {
                    subPath = new String(subPath.getBytes(simplifiedChinese), simplifiedChinese);
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                    System.out.println("8 e " + e1.toString());
                    return null;
                }
                file = new File(file, subPath);
            }
            // Parent folders must exist before unzip opens a FileOutputStream on the returned
            // file.
            if (!file.exists()) {
                file.mkdirs();
            }
            String subPath = dirs[dirs.length - 1];
            String simplifiedChinese = "GB2312";
            try {
                subPath = new String(subPath.getBytes(simplifiedChinese), simplifiedChinese);
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
                return null;
            }
            file = new File(file, subPath);
            return file;
        } else {
            file = new File(rootPath + "/" + compressedFile);
            return file;
        }
    }



    /**
     * file is the archive and zipPath is the output directory, despite its name.
     */
    public static int unzip(File file, String zipPath) {
        final String simplifiedChinese = "GB2312";
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(file);
            ZipEntry zipEntry;
            Enumeration<?> emu = zipFile.entries();
            while (emu.hasMoreElements()) {
                zipEntry = (ZipEntry) emu.nextElement();
                // A directory entry only creates its own folder; mkdir makes one level, and file
                // entries get their parents from resolveEntryFile.
                if (zipEntry.isDirectory()) {
                    String filename = zipPath + "/" + zipEntry.getName();
                    try {
                        filename = new String(filename.getBytes(simplifiedChinese), simplifiedChinese);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    File f = new File(filename);
                    if (!isInsideDirectory(zipPath, f)) {
                        continue;
                    }
                    f.mkdir();
                    continue;
                }
                // The raw entry name is checked here, and the resolved file is checked again
                // below, after resolveEntryFile re-encodes its segments.
                if (!isInsideDirectory(zipPath, new File(zipPath, zipEntry.getName()))) {
                    continue;
                }
                File outFile = resolveEntryFile(zipPath, zipEntry.getName());
                if (outFile == null || !isInsideDirectory(zipPath, outFile)) {
                    continue;
                }
                Log.d("file local11", outFile.getPath());
                OutputStream os;
                try {
                    os = new BufferedOutputStream(new FileOutputStream(outFile));
                } catch (FileNotFoundException e) {
                    os = null;
                    e.printStackTrace();
                }
                // A file that cannot be opened is skipped, and extraction goes on with the next
                // entry.
                if (os == null) {
                    continue;
                }
                InputStream is = null;
                try {
                    is = new BufferedInputStream(zipFile.getInputStream(zipEntry));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    int readLen = 0;
                    byte[] buf = new byte[1024];
                    while ((readLen = is.read(buf, 0, 1024)) != -1) {
                        os.write(buf, 0, readLen);
                    }
                    os.flush();
                    is.close();
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // The finally block closes both streams again, so a copy that fails midway
                    // still releases them. Any exception from the second close is caught and
                    // printed.
                    try {
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            try {
                zipFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This runs after the close inside the try as well. It also covers an archive that
            // failed to open or failed while its entries were being read.
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return 0;
    }

    /**
     * Compares canonical paths, so "..", "." and symbolic links are resolved first. The target
     * must equal the root or start with the root plus a separator, so /data/bundleX is rejected
     * for root /data/bundle. An IOException counts as outside.
     */
    private static boolean isInsideDirectory(String rootPath, File target) {
        try {
            String base = new File(rootPath).getCanonicalPath();
            String path = target.getCanonicalPath();
            return path.equals(base) || path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

}
