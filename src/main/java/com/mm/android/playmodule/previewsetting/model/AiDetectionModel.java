/*
 * Contract for reading and writing a channel's AI detection settings, regions, motion region and
 * rule switch. Each call takes device and channel ids plus a Handler that receives the result.
 */
package com.mm.android.playmodule.previewsetting.model;

import android.os.Handler;

import com.mm.android.mobilecommon.base.mvp.MvpPresenter;
import com.mm.android.playmodule.entity.AiDetectionInfo;
import com.mm.android.playmodule.entity.AiDetectionReqParams;
import com.mm.android.playmodule.entity.Region;

import java.util.List;

public interface AiDetectionModel extends MvpPresenter {
    void getAiDetection(String deviceId, String channelId, AiDetectionReqParams aiDetectionReqParams, Handler handler);

    void getMotionRegion(String deviceId, String channelId, Handler handler);

    void getRegions(String deviceId, String channelId, Handler handler);

    void setAiDetection(String deviceId, String channelId, AiDetectionInfo aiDetectionInfo, Handler handler);

    void setRegions(String deviceId, String channelId, List<Region> list, Handler handler);

    void setRuleEnabled(String deviceId, String channelId, String enable, Handler handler);

    /**
     * The default destroy only calls release, so implementations free their resources in release.
     */
    default void destroy() {
        release();
    }
}
