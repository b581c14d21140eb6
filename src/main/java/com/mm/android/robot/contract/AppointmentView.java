package com.mm.android.robot.contract;

import android.view.View;

import com.lc.stl.mvp.MvpConnectorProvider;
import com.mm.android.robot.model.AppointmentBean;

import java.util.List;

/**
 * The appointment editor: it shows the appointment, the area map (loaded, loading or failed) and
 * the selected area count, opens the mode, time and repeat dialogs, enables save, asks before an
 * exit, and closes.
 */
public interface AppointmentView extends MvpConnectorProvider {
    void showMapView();

    void showMapLoading();

    void showMapLoadFailed();

    void showAppointment(AppointmentBean appointment);

    void showExitConfirm();

    void setSaveEnabled(boolean enabled);

    void showRepeatDialog(List<Integer> days);

    void showTimeDialog(String startTime);

    void setSelectedAreaCount(int count);

    void setEditMode(boolean isEdit);

    void showMessage(String message);

    void showModeDialog(boolean areaMode);

    void addMapView(View view);

    void closePage();

}
