package com.lc.lib.rn.download;

public class RNConstants {
    /**
     * Why a bundle is downloaded: in the background only, or to start the app once it is there.
     */
    public enum DownLoadBundleScene {
        downLoad,
        downLoadAndStart
    }
}
