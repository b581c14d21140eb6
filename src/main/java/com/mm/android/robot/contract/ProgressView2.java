package com.mm.android.robot.contract;

import com.lc.stl.mvp.MvpView;

/**
 * Minimal view that only receives an integer progress value.
 */
public interface ProgressView2 extends MvpView {
    void setProgress(int progress);
}
