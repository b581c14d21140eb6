package com.mm.android.robot.contract;

import android.os.Bundle;

import com.lc.stl.mvp.MvpConnectorProvider;
import com.mm.android.robot.model.AppointmentBean;

import java.util.List;

/**
 * List screen for appointments. restoreAppointmentState receives the Bundle saved by the Android
 * lifecycle.
 */
public interface AppointmentListView extends MvpConnectorProvider {
     void showAppointmentList(List<AppointmentBean> appointments);

     void refreshAppointmentList();

     void showMessage(String msg);

     void restoreAppointmentState(Bundle savedInstanceState);

}
