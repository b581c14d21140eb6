// Stand-in for the native record downloader of the player SDK (device and cloud records); see
// GUIDE.md. No device stream or cloud record source is reachable from it, so each download
// ends with a failure state ("-1", source 99) on a worker thread.
package com.lorreno.lcsdk;

public class LCSDK_Download {
    private static LCSDK_DownloadListener listener;
    private int timeOut;

    public void setTimeOut(int seconds) {
        timeOut = seconds;
    }

    public void setListener(LCSDK_DownloadListener l) {
        listener = l;
    }

    public static void destroyListener() {
        listener = null;
    }

    public void startDownload(int index, String deviceSn, int channel, long recordId, String recordType, String region,
                              String recordPath, int speed, String filePath, int encryptMode, String psk,
                              String userName, String password) {
        fail(index);
    }

    public void startDownLoadHttp(int index, String deviceSn, int channel, String fileName, String filePath,
                                  int encryptMode, String psk, boolean isTls, String userName, String password) {
        fail(index);
    }

    public void startDownLoadRtsp(int index, String deviceSn, int channel, String fileName, String filePath,
                                  int encryptMode, String psk, boolean isTls, String userName, String password) {
        fail(index);
    }

    public void stopDownload(int index) {
    }

    private void fail(final int index) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                LCSDK_DownloadListener l = listener;
                if (l != null) {
                    l.onDownloadState(index, "-1", 99);
                }
            }
        }, "LCSDK_Download").start();
    }
}
