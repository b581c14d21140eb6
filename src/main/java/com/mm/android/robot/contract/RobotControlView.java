package com.mm.android.robot.contract;

import com.lc.stl.mvp.MvpView;

/**
 * Control panel callbacks covering start, pause, resume, stop and errors.
 */
public interface RobotControlView extends MvpView {
    void hideControlPanel();

    void onControlError();

    void onControlPressed();

    void onControlReady();

    void pauseControl();

    void resumeControl();

    void showControlPanel();

    void startControl();

    void stopControl();
}
