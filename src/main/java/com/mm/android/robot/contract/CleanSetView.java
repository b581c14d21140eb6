package com.mm.android.robot.contract;

import com.lc.stl.mvp.MvpView;

import java.util.List;

/**
 * What the appointment editor asks of its presenter: open the mode, time and repeat pickers, take
 * their choices, save the appointments, and leave the page (asking first when something changed).
 */
public interface CleanSetView extends MvpView {
    void chooseTime();

    void saveAppointment();

    void confirmExit();

    void chooseMode();

    void setRepeatDays(List<Integer> repeatList);

    void setAreaMode(boolean areaMode);

    void setTime(String time);

    void chooseRepeatDays();

    void exitPage();
}
