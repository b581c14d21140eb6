package com.mm.android.robot.contract;

import android.view.View;

import com.zalrerix.base_library.bean.SweepArea;
import com.zalrerix.base_library.bean.SweepMap;
import com.lc.stl.mvp.MvpConnectorProvider;

import java.util.ArrayList;

/**
 * The robot page: it hosts the map view, shows the map, loading, failure, no-map or offline state,
 * the work status, battery, area and time, the mode view and tips, the states of its buttons (by
 * state code), the alarm banner, the dust collecting popup, and the clean plan, map edit,
 * mode change, dock and firmware upgrade dialogs.
 */
public interface SweepView extends MvpConnectorProvider {
    void addMapView(View container);

    void hideDustCollecting();

    void showMapLoadFailed();

    void showMapView();

    void showOffline();

    void showDustCollecting();

    void hideAlarmBanner();

    void showFirmwareUpgrade();

    void showStopToDockConfirm();

    void showNoMap();

    void enableStartButton();

    void showMapLoading();

    void setScreenOrientation(int activityInfo);

    void showRoomTips(int size, boolean isShake);

    void setAreaAddState(int state);

    void setRecordEntry(boolean showComplete, boolean showHistory);

    void confirmModeChange(int value);

    void showModeView(int value, boolean isEdit);

    void setDockButtonState(int state);

    void showCleanInfo(int battery, int area, int time);

    void setWorkStatus(int value);

    void showZoneTips(int size, boolean isShake);

    void setMapEditState(int state);


    void setCleanSettingState(boolean hasCustom, boolean isStopped);

    void setHeaderCleaning(boolean isMiddle);

    void setStartPauseState(int state);

    void updateCleanPlanDialog(int mvalue, int lvalue, ArrayList<SweepArea> list);


    /**
     * Shows the clean plan dialog (built once): its plan switch and selection, the switcher and
     * cleaning states, the fan and water levels, and the map with its plan areas.
     */
    void showCleanPlanDialog(boolean isPlanMode, boolean isOnlyDry, boolean isGone, boolean isEdit, int mvalue, int lvalue, boolean isEnable, boolean isSync, SweepMap sweeperMap, ArrayList<SweepArea> planAreas);


    void showMapEditDialog(String mapTitle, boolean showNotice, boolean showEdit, boolean showPlan, boolean showCustom);


    void showMessage(String msg);

    void showAlarm(String alarmId, String alarmTitle, String alarmUrl, int mode, boolean hasMsg);
}
