package com.mm.android.devicemodule.devicemanager.model;

import android.os.Handler;

import com.mm.android.mobilecommon.base.mvp.MvpPresenter;
import com.mm.android.mobilecommon.entity.LinkageInfo;

import java.util.List;

/**
 * Linkages can be saved as a list, as a list for one channel, or as a single item. Results always
 * arrive through target.
 */
public interface LinkageModel extends MvpPresenter {

    void saveLinkages(List<LinkageInfo> linkageInfos, Handler target);

    void queryLinkages(Handler target);

    void saveLinkagesForChannel(List<LinkageInfo> linkageInfos, int channelIndex, Handler target);

    void saveLinkage(LinkageInfo linkageInfo, Handler target);
}
