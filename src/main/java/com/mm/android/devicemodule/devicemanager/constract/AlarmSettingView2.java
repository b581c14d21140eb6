package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.MvpView;

public interface AlarmSettingView2 extends MvpView {

    void showLoadResult(boolean succeeded);

    /**
     * The returned level and the loaded level are separate ints; no range is set here.
     */
    void finishWithLevel(int level);

    void setLoadedLevel(int level);

    void selectLevel(int level);

    void setSixthLevelVisible(boolean visible);
}
