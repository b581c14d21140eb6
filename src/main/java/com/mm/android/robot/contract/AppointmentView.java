package com.mm.android.robot.contract;

import android.view.View;

import com.lc.stl.mvp.MvpConnectorProvider;
import com.mm.android.robot.model.AppointmentBean;

import java.util.List;

/**
 * Screen for one appointment. The presenter drives it through these calls and reports save, delete
 * and load results back to it.
 */
public interface AppointmentView extends MvpConnectorProvider {
    void onAppointmentSaved();

    void onAppointmentDeleted();

    void onAppointmentLoaded();

    void showAppointment(AppointmentBean appointment);

    void showAppointmentEmpty();

    void setAppointmentEnabled(boolean enabled);

    void setRepeatDayList(List<Integer> list);

    void setAppointmentName(String name);

    void setAppointmentType(int type);

    void setSwitchState(boolean on);

    void showMessage(String message);

    void setLoadingVisible(boolean visiable);

    void addMapView(View view);

    void showWeekRepeat();

}
