package com.mm.android.robot.contract;

import com.lc.stl.mvp.MvpView;
import com.mm.android.robot.map.MapView;

import java.util.Map;

/**
 * What the robot page asks of its presenter: load the page, pick a clean mode, send the clean,
 * dock and dust commands, open the clean plan and the map editors, and store read alarms. The page
 * also reads the clean mode, the map view and the device's settings page URL from it.
 */
public interface SettingsView extends MvpView {
    void addCleanArea();

    String getDeviceDetailUrl();

    MapView getMapView();

    int getCleanMode();

    void loadPage();

    void openMapEdit();

    void onWorkStatusClick();

    void requestForbidEdit();

    void collectDust();

    void returnToDock();

    void loadCleanPlan();

    void openCleanPlanPage();

    void sendCleanCommand(boolean fromStartButton);

    void setAutoClean(boolean enabled);

    void selectCleanMode(int mode);

    void stopCleanAndSelectMode(int mode);

    void setWindWater(int water, int fan);

    void markAlarmRead(String alarmId, String message);

    void toggleBackCharging();

    void applyProperties(Map<String, Object> properties);
}
