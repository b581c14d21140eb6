package com.mm.android.devicemodule.devicemanager.constract;

import android.content.Intent;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.TimeSlice;

import java.util.ArrayList;

/**
 * Presenter contract that loads periods, reports a String mode and a TimeSlice list, and takes
 * activity results.
 */
public interface TimeSliceSelectView extends BasePresenter {
    void loadPeriods();

    String getMode();

    ArrayList<TimeSlice> getTimeSlices();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
