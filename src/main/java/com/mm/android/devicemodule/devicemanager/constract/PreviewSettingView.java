package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;

public interface PreviewSettingView extends BasePresenter {

    /**
     * Preview size and mode are each given as an int mode value.
     */
    void setPreviewSize(int mode);

    void setPreviewMode(int mode);

    void onPreviewClick();

    /** The rings a chime plays for its doorbell, the chosen one checked. */
    void loadRings();

    void selectRing(int index);

    void saveRing(int index);
}
