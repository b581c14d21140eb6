package com.mm.android.robot.contract;

import com.lc.stl.mvp.MvpView;

/**
 * Takes the actions on one appointment of the list by its position: delete it, edit it (-1 adds
 * a new one) and toggle it.
 */
public interface CleanModeView extends MvpView {
    void deleteAppointment(int position);

    void editAppointment(int position);

    void toggleAppointment(int position);
}
