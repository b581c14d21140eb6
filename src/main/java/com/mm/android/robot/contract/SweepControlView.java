package com.mm.android.robot.contract;

import android.view.View;

import com.lc.stl.mvp.MvpConnectorProvider;

/**
 * Sweep control screen. addMapView receives the map to embed, and showSweepInfo carries a start
 * flag with the name and info.
 */
public interface SweepControlView extends MvpConnectorProvider {
    void addMapView(View container);

    void clearSweepInfo();

    void onSweepFinish();

    void onSweepCancel();

    void onSweepDone();

    void onSweepReset();

    void onSweepResume();

    void onSweepStop();

    void onSweepStart();

    void setSweepEnabled(boolean enabled);

    void setSweepProgress(int progress);

    void showSweepInfo(String name, String info, boolean start);

    void showMessage(String msg);
}
