package com.mm.android.devicemodule.devicemanager.constract;

import android.content.Intent;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.RelateChimeInfo;

public interface ChimeView extends BasePresenter {
    void clear();

    void clear2();

    /**
     * This matches the public Activity.finish() signature, so an Activity satisfies it through the
     * platform method.
     */
    void finish();

    void refresh();

    void showChime(RelateChimeInfo relateChimeInfo);

    void showEmpty();

    /**
     * This matches Context.startActivity(Intent), so an Activity satisfies it through the platform
     * method.
     */
    void startActivity(Intent intent);
}
