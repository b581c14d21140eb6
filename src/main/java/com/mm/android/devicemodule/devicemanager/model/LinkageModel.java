package com.mm.android.devicemodule.devicemanager.model;

import android.os.Handler;

import com.mm.android.mobilecommon.base.mvp.MvpPresenter;
import com.mm.android.mobilecommon.entity.LinkageInfo;

import java.util.List;

/**
 * The cameras linked to a device: queryLinkages lists them (LinkageInfo), saveLinkage links one,
 * saveLinkages unlinks the given ones, saveLinkagesForChannel lists the cameras that can be linked
 * (LinkageDeviceInfo). Results arrive through target: what 1 with the result, else 0.
 */
public interface LinkageModel extends MvpPresenter {

    void saveLinkages(List<LinkageInfo> linkageInfos, Handler target);

    void queryLinkages(Handler target);

    void saveLinkagesForChannel(List<LinkageInfo> linkageInfos, int channelIndex, Handler target);

    void saveLinkage(LinkageInfo linkageInfo, Handler target);

    /** The cameras that can be linked (LinkageDeviceInfo), the linked ones marked: the edit page's name for saveLinkagesForChannel. */
    default void queryLinkages(List<LinkageInfo> linkageInfos, int channelIndex, Handler target) {
        saveLinkagesForChannel(linkageInfos, channelIndex, target);
    }

    /** The edit page's name for queryLinkages(target). */
    default void getLinkageInfos(Handler target) {
        queryLinkages(target);
    }
}
