/*
 * View contract for a device feature page. Fifteen setters, from motion through PTZ, each enable
 * or disable one feature's row. The rest report the feature count and mode, save success or
 * failure and empty states, and refresh, reset or clear the list.
 */
package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.MvpView;

public interface DeviceFeatureView extends MvpView {

    void showFeatureCount(int count);

    void setMotionEnabled(boolean enabled);

    void setTrackEnabled(boolean enabled);

    void setFocusEnabled(boolean enabled);

    void setZoomEnabled(boolean enabled);

    void setSnapEnabled(boolean enabled);

    void setRecordEnabled(boolean enabled);

    void setTalkEnabled(boolean enabled);

    void setAlarmEnabled(boolean enabled);

    void setSirenEnabled(boolean enabled);

    void setVideoEnabled(boolean enabled);

    void setAudioEnabled(boolean enabled);

    void setNightEnabled(boolean enabled);

    void setLightEnabled(boolean enabled);

    void setPrivacyEnabled(boolean enabled);

    void setPtzEnabled(boolean enabled);

    void showSaveSuccess();

    void showSaveFailed();

    void setFeatureMode(int mode);

    void showEmpty();

    void showNoFeature();

    void refreshFeatures();

    void resetFeatures();

    void clearFeatures();

    void onFeaturesLoaded();
}
