package com.mm.android.robot.contract;

import android.os.Bundle;

import com.lc.stl.mvp.MvpConnectorProvider;
import com.mm.android.robot.model.AppointmentBean;

import java.util.List;

/**
 * List screen for appointments. openAppointmentEditor opens the add/edit screen with the given
 * extras.
 */
public interface AppointmentListView extends MvpConnectorProvider {
     void showAppointmentList(List<AppointmentBean> appointments);

     void refreshAppointmentList();

     void showMessage(String msg);

     void openAppointmentEditor(Bundle extras);

}
