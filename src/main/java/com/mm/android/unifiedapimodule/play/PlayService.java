package com.mm.android.unifiedapimodule.play;

import android.os.Bundle;

import com.mm.android.mobilecommon.base.BaseProvider;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

/**
 * The play module's service: stops and resets players before other screens take over, prepares the play
 * screens, and hands out the image handlers that decrypt device pictures.
 */
public interface PlayService extends BaseProvider {

    void stopPlay();

    void stopAll();

    void stopAllPlay();

    void stopPlayback();

    void releaseAll();

    void clearCache();

    void clearPlayState();

    void resetPlayState();

    void preparePlayback();

    void prepareMessagePlay();

    void prepareLocalFilePlay();

    void preparePreviewSetting();

    void prepareForPreviewSetting();

    void beforeEnterRecordManager();

    void beforeLocalFilePlay();

    void onOpenRecordManager();

    /** The extra that lets the image downloader decrypt a picture of the device. */
    Bundle getDecryptExtra(String password, String deviceId);

    Bundle getMessageImageHandler(String password, String deviceId);

    ImageLoadingListener getCoverImageHandler(String deviceId);

    ImageLoadingListener getCoverLoadingListener(String deviceId);

    DHDevice getDevice(String deviceSnCode);

    void saveDeviceToken(String deviceSnCode, String token);

    void addDownloadTasks(ArrayList<RecordInfo> records);

    /** The download tasks of the records that are still running, as a JSON list; "" for none. */
    String getDownloadingTasks(ArrayList<RecordInfo> records);

    int getDownloadState(String recordId);

    boolean hasRunningTask();
}
