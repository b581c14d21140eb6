package com.mm.android.mine.localfile;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import core.global.context.env.AppContextProvider;
import com.mm.android.mobilecommon.helper.file.CertificateInstaller;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.io.File;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;

/**
 * 本地文件管理类，用于管理本地图片视频，及查询文件缓存
 */
public class LocalFileManager {

    /**
     * One manager per process. Each getInstance call replaces appContext with the caller's
     * application context, or the app-wide one when null, so no Activity is held.
     */
    private static LocalFileManager instance;
    private static Context appContext;

    /**
     * Image paths grouped by parent directory name, filled by loadImageFiles and trimmed by
     * deleteImages.
     */
    private HashMap<String, ArrayList<String>> folderPics = new HashMap<>();

    private ArrayList<String> picPaths = new ArrayList<>();
    private ArrayList<String> picThumbs = new ArrayList<>();
    private ArrayList<String> videoPaths = new ArrayList<>();
    private ArrayList<String> videoThumbs = new ArrayList<>();
    private ArrayList<String> thumbFiles = new ArrayList<>();

    /**
     * 获取实例
     */
    public static synchronized LocalFileManager getInstance(Context context) {
        if (context == null) {
            appContext = AppContextProvider.getAppContext();
        } else {
            appContext = context.getApplicationContext();
        }
        if (instance == null) {
            instance = new LocalFileManager();
        }
        return instance;
    }

    /**
     * Parses the fourth underscore-separated field of the file name after the video folder
     * prefix; returns 0 if it is missing or not a number.
     */
    private static int parseIndex(String path) {
        int index = 0;
        String prefix = ProviderLocator.getAppProvider().getLocalVideoDirectory();
        String[] items = path.substring(prefix.length()).split("_");
        if (items.length > 3) {
            try {
                index = Integer.valueOf(items[3]);
            } catch (NumberFormatException e) {
                return index;
            }
        }
        return index;
    }

    /**
     * Get the thumbnail file path of an image from the content provider by its original file
     * path; falls back to the original path.
     */
    private String findThumbnail(Context context, String original) {
        // Two lookups: the image row id by file path, then the thumbnail by that id. If no image
        // row matches, id stays -1, no thumbnail is found and the original path is returned.
        String imageId = "";
        int id = -1;
        // select image id value
        int column_index = 0;
        String[] projection = {MediaStore.Images.Media._ID};
        String selection = MediaStore.Images.Media.DATA + " = ?";
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
            selection, new String[]{original}, null);
        if (null == cursor) {
            return original;
        }
        if (cursor.moveToFirst()) {
            column_index = cursor.getColumnIndex("_ID");
            id = cursor.getInt(column_index);
        }
        cursor.close();
        // select image id value end

        // select thumbnail file path
        column_index = -1;
        projection = new String[]{MediaStore.Images.Thumbnails.DATA};
        selection = MediaStore.Images.Thumbnails.IMAGE_ID + " = '" + id + "'";
        cursor = cr.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, projection, selection,
            null, null);
        if (null == cursor) {
            return original;
        }
        if (cursor.moveToFirst()) {
            column_index = cursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA);
            imageId = cursor.getString(column_index);
        } else {
            imageId = original;
        }
        cursor.close();
        // select thumbnail file path end.
        return imageId;
    }

    /**
     * delete local image files.
     *
     * @param paths image file paths
     * @param thums thumbnail paths of the images
     */
    public void deleteImages(ArrayList<String> paths, ArrayList<String> thums) {
        // thums must be index-aligned with paths and at least as long. Files already gone from
        // disk leave every list unchanged. Every existing file's parent directory must have an
        // entry in folderPics.
        for (int i = 0; i < paths.size(); i++) {
            String picPath = paths.get(i);
            String thumb = thums.get(i);
            File file = new File(picPath);
            if (file.exists()) {
                picPaths.remove(picPath);
                file.delete();
                String key = CertificateInstaller.getParentDirName(picPath);
                ArrayList<String> pathsList = folderPics.get(key);
                pathsList.remove(picPath);
                picThumbs.remove(thumb);
            }
        }
    }

    /**
     * delete local video files.
     *
     * @param paths video file paths
     */
    public void deleteVideos(ArrayList<String> paths) {
        for (String path : paths) {
            File file = new File(path);
            // The thumbnail name is the text before ".mp" plus ".jpg": "/d/a_b_c_3.mp4" gives
            // "/d/a_b_c_3.jpg". A ".dav" path has no ".mp", so it gives "/d/x.dav.jpg".
            String[] temps = path.split("\\.mp");
            String thumb = temps[0] + ".jpg";
            File tempFile = new File(thumb);
            // List entries are removed even if the file no longer exists on disk.
            videoPaths.remove(path);
            videoThumbs.remove(temps[0] + ".jpg");
            thumbFiles.remove(findThumbnail(appContext, temps[0] + ".jpg"));
            if (file.exists()) {
                file.delete();
            }
            if (tempFile.exists()) {
                tempFile.delete();
            }
        }
    }

    /**
     * get image path .
     *
     * @param position int
     * @return src path for image.
     */
    public String getPicPath(int position) {
        return picPaths.get(position);
    }

    /**
     * get all local images path.
     *
     * @return an arrayList src path for images.
     */
    public ArrayList<String> getPicPaths() {
        // The live list is returned, not a copy, so callers see later reloads and removals.
        return picPaths;
    }

    public ArrayList<String> getFolderPics(String direct) {
        return folderPics.get(direct);
    }

    /**
     * get all local images thumbs path.
     *
     * @return an arrayList src path for image thumbs.
     */
    public ArrayList<String> getPicThumbs() {
        return picThumbs;
    }

    /**
     * get selected local images thumbs path.
     *
     * @return an arrayList src path for image thumbs.
     */
    public ArrayList<String> getSelectedThumbs(BitSet selected) {
        String exceptionInfo = "exception compare selected state size & path list size";
        // BitSet.size() is allocated capacity, a multiple of 64, not the selection count. An empty
        // BitSet still reports 64, so this passes for lists of up to 64 items.
        if (selected.size() < picThumbs.size()) {
            throw new IllegalStateException(exceptionInfo);
        }
        ArrayList<String> resultSet = new ArrayList<>();
        // Walks from the last index down, so results come out in reverse list order. Bit i refers
        // to list index i.
        for (int i = picThumbs.size() - 1; i >= 0; i--) {
            if (selected.get(i)) {
                resultSet.add(picThumbs.get(i));
            }
        }
        return resultSet;
    }

    /**
     * get selected local images path.
     *
     * @return an arrayList src path for images.
     */
    public ArrayList<String> getSelectedPics(BitSet selected) {
        String exceptionInfo = "exception compare selected state size & path list size";
        if (selected.size() < picPaths.size()) {
            throw new IllegalStateException(exceptionInfo);
        }
        ArrayList<String> resultSet = new ArrayList<>();
        for (int i = picPaths.size() - 1; i >= 0; i--) {
            if (selected.get(i)) {
                resultSet.add(picPaths.get(i));
            }
        }
        return resultSet;
    }

    /**
     * get selected local video path.
     *
     * @return an arrayList src path for videos.
     */
    public ArrayList<String> getSelectedVideos(BitSet selected) {
        String exceptionInfo = "exception compare selected state size & path list size";
        if (selected.size() < videoPaths.size()) {
            throw new IllegalStateException(exceptionInfo);
        }
        ArrayList<String> resultSet = new ArrayList<>();
        for (int i = videoPaths.size() - 1; i >= 0; i--) {
            if (selected.get(i)) {
                resultSet.add(videoPaths.get(i));
            }
        }
        return resultSet;
    }

    /**
     * get all local videos path.
     *
     * @return an arrayList src path for videos.
     */
    public ArrayList<String> getVideoPaths() {
        return videoPaths;
    }

    /**
     * get all local videos thumbs path.
     *
     * @return an arrayList src path for videos thumbs.
     */
    public ArrayList<String> getVideoThumbs() {
        return videoThumbs;
    }

    /**
     * get all local videos thumbs path.
     *
     * @return an arrayList src path for videos thumbs.
     */
    public ArrayList<String> getThumbFiles() {
        return thumbFiles;
    }

    /**
     * refresh all.
     */
    public void refresh() {
        loadVideos();
        loadPictures();
    }

    public void loadPictures() {
        picPaths.clear();
        picThumbs.clear();
        CertificateInstaller
            .loadImageFiles(appContext, ProviderLocator.getAppProvider().getLocalPictureDirectory(),
                picPaths, picThumbs, folderPics, ".jpg", ".gif");
    }

    /**
     * load local video files.
     */
    public void loadVideos() {
        // Clears all three lists, loads into temporary lists, then keeps only names whose fourth
        // field parses to a number above zero.
        videoPaths.clear();
        videoThumbs.clear();
        thumbFiles.clear();
        ArrayList<String> videoPathSet = new ArrayList<>();
        ArrayList<String> videoThumbSet = new ArrayList<>();
        ArrayList<String> thumbFileSet = new ArrayList<>();
        CertificateInstaller.loadVideoFiles(appContext,
            ProviderLocator.getAppProvider().getLocalVideoDirectory(), videoPathSet,
            videoThumbSet, thumbFileSet, ".dav", ".mp4", ".jpg");
        for (String path : videoPathSet) {
            if (parseIndex(path) > 0) {
                videoPaths.add(path);
            }
        }
        for (String path : videoThumbSet) {
            if (parseIndex(path) > 0) {
                videoThumbs.add(path);
            }
        }
        for (String path : thumbFileSet) {
            if (parseIndex(path) > 0) {
                thumbFiles.add(path);
            }
        }
    }
}
