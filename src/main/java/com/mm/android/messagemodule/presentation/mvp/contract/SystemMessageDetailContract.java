package com.mm.android.messagemodule.presentation.mvp.contract;

import android.os.Bundle;

import com.mm.android.mobilecommon.base.mvp.MvpPresenter;

/** Reads the system message from the arguments and shows it. */
public interface SystemMessageDetailContract extends MvpPresenter {
    void readArguments(Bundle args);

    void showTitle();

    void showImage();
}
