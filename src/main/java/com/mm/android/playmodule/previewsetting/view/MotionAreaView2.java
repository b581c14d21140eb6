/*
 * View contract for motion-area editing: clear the area, read and set mask rows as byte arrays,
 * toggle motion detection and hide loading.
 */
package com.mm.android.playmodule.previewsetting.view;

import com.mm.android.mobilecommon.base.mvp.MvpView;

public interface MotionAreaView2 extends MvpView {
    void clearMotionArea();

    void hideLoading();

    void setMotionMasks(byte[][] masks);

    byte[][] getMotionMasks();
    
    void setMotionEnabled(boolean enable);
}
