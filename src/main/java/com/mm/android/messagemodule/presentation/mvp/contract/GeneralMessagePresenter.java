package com.mm.android.messagemodule.presentation.mvp.contract;

import android.os.Bundle;

import com.mm.android.mobilecommon.base.mvp.MvpPresenter;

/** Reads the alarm from the arguments and shows it in the form its type needs. */
public interface GeneralMessagePresenter extends MvpPresenter {
    void readArguments(Bundle args);

    void loadMessage();
}
