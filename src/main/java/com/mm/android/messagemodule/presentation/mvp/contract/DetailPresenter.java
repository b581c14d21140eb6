package com.mm.android.messagemodule.presentation.mvp.contract;

import android.content.Intent;

import com.mm.android.mobilecommon.base.mvp.MvpPresenter;

/** Picks the detail content for the message the intent carries. */
public interface DetailPresenter extends MvpPresenter {
    void loadDetail(Intent intent);
}
