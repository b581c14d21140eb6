package com.mm.android.robot.contract;

import android.view.View;

import com.zalrerix.base_library.bean.SweepArea;
import com.zalrerix.base_library.bean.SweepMap;
import com.lc.stl.mvp.MvpConnectorProvider;

import java.util.ArrayList;

/**
 * Sweep screen that hosts a map. Most setters take a single option, index or progress value.
 */
public interface SweepView extends MvpConnectorProvider {
    void addMapView(View container);

    void clearSweepSettings();

    void clearSweepView();

    void hideSweepView();

    void onSweepBegin();

    void onSweepCleared();

    void onSweepEmpty();

    void onSweepEnd();

    void onSweepRestart();

    void onSweepSuspend();

    void onSweepTimeout();

    void resetSweepView();

    void setScreenOrientation(int activityInfo);

    void setSweepAuto(int option, boolean isChecked);

    void setSweepCount(int progress);

    void setSweepFlags(boolean crc, boolean gain);

    void setSweepLevel(int position);

    void setSweepOption(int option, boolean flag);

    void setSweepPower(int progress);

    void setSweepRegion(int region, int row, int col);

    void setSweepSpeed(int progress);

    void setSweepSwitch(int index, boolean isChecked);

    void setSweepTime(int status);


    void setSweepToggles(boolean invert, boolean prefer);

    void setSweepVisible(boolean visible);

    void setSweepVolume(int progress);

    void showSweepAreas(int width, int height, ArrayList<SweepArea> sweepAreaList);


    /**
     * Passes the map with its width, height and area list in one call so the view can draw them
     * together. The boolean flags select drawing options.
     */
    void showSweepMap(boolean multiRegion, boolean drawBoxes, boolean crc, boolean invert, int width, int height, boolean invertV, boolean invertH, SweepMap sweepMap, ArrayList<SweepArea> sweepAreaList);


    void showSweepSettings(String cycle, boolean summary, boolean recordGps, boolean hideCache, boolean touchBorder);


    void showMessage(String msg);

    void showSweepRecord(String cycle, String currentLocation, String location, int number, boolean crc);
}
