/*
 * Presenter contract for a cruise page: it loads and hands out CruiseConfig entries and the
 * DHChannel, and sets enabled, mode and stay time, each as a separate call.
 */
package com.mm.android.devicemodule.devicemanager.constract;

import android.content.Intent;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.things.CruiseConfig;

import java.util.ArrayList;

public interface CruiseView extends BasePresenter {
    int getStayTime();

    ArrayList<CruiseConfig> getCruiseConfigs();

    DHChannel getChannel();

    boolean hasEnoughCollections();

    boolean isRunning();

    /**
     * Takes results of activities with the standard request code, result code and Intent.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void setCruiseEnabled(boolean enabled);

    void setCruiseMode(int mode);

    void setStayTime(int seconds);

    void loadCruiseConfig();
}
