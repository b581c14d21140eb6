package com.mm.android.robot.helper.download;

/**
 * The map list's wait for a collected map's files: 18 the map and area files, 1 the map alone.
 */
public class CalcelCallback extends MapDownloadCallbackHolder {
    public abstract static class FetchCallback extends MapDownloadCallbackHolder.FetchCallback {
    }

    public CalcelCallback(int type, FetchCallback callback) {
        super(type, callback);
    }

    public void onMapFileReady(String path) {
        setMapFile(path);
    }

    public void onAreaFileReady(String path) {
        setAreaFile(path);
    }
}
