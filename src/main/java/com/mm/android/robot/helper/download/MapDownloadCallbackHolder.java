package com.mm.android.robot.helper.download;

/**
 * Waits for the map files one load needs and hands them over together: type 17 the map, area and
 * path files, 18 map and area, 19 map and path, 3 the path. Each file reports once, with its local
 * path or "" when it was empty, unchanged or failed.
 */
public class MapDownloadCallbackHolder {
    /** The files, in order map, area, path; the callers override one of the four names. */
    public abstract static class Callback {
        public void onFilesReady(String mapFile, String areaFile, String pathFile) {
            onFetch(mapFile, areaFile, pathFile);
        }

        public void onFetch(String mapFile, String areaFile, String pathFile) {
            onFetched(mapFile, areaFile, pathFile);
        }

        public void onFetched(String mapFile, String areaFile, String pathFile) {
            onReady(mapFile, areaFile, pathFile);
        }

        public void onReady(String mapFile, String areaFile, String pathFile) {
        }
    }

    public abstract static class FetchCallback extends Callback {
    }

    private final boolean needMap;
    private final boolean needArea;
    private final boolean needPath;
    private final Callback callback;
    private String mapFile;
    private String areaFile;
    private String pathFile;
    private boolean done;

    public MapDownloadCallbackHolder(int type, Callback callback) {
        this.needMap = type != 3;
        this.needArea = type == 17 || type == 18;
        this.needPath = type == 17 || type == 19 || type == 3;
        this.callback = callback;
    }

    private synchronized void check() {
        if (done || needMap && mapFile == null || needArea && areaFile == null || needPath && pathFile == null) {
            return;
        }
        done = true;
        callback.onFilesReady(mapFile == null ? "" : mapFile, areaFile == null ? "" : areaFile, pathFile == null ? "" : pathFile);
    }

    public void setMapFile(String path) {
        mapFile = path == null ? "" : path;
        check();
    }

    public void setAreaFile(String path) {
        areaFile = path == null ? "" : path;
        check();
    }

    public void setPathFile(String path) {
        pathFile = path == null ? "" : path;
        check();
    }

    public void onMapFile(String path) {
        setMapFile(path);
    }

    public void onAreaFile(String path) {
        setAreaFile(path);
    }

    public void onPathFile(String path) {
        setPathFile(path);
    }

    public void setMapPath(String path) {
        setMapFile(path);
    }

    public void setAreaPath(String path) {
        setAreaFile(path);
    }

    public void onMapFileDownloaded(String path) {
        setMapFile(path);
    }

    public void onAreaFileDownloaded(String path) {
        setAreaFile(path);
    }
}
