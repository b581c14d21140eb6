package com.mm.android.devicemodule.devicemanager.constract;

import android.content.Intent;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.things.CruiseConfig;

import java.util.ArrayList;

public interface CruiseView extends BasePresenter {
    int getCount();

    /**
     * The return type is ArrayList, so implementations cannot hand back another List type.
     */
    ArrayList<CruiseConfig> getCruiseConfigs();

    DHChannel getChannel();

    boolean isEmpty();

    boolean isRunning();

    /**
     * This has the same signature as the platform's onActivityResult. An Activity implementing it
     * must override it as public, because interface methods are public.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void setEnabled(boolean enabled);

    void setIndex(int index);

    void setPreset(int preset);

    void showEmpty();
}
