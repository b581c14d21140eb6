package com.mm.android.messagemodule.presentation.mvp.contract;

import android.content.Intent;

import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.base.mvp.MvpPresenter;

/** Picks the message list fragment and its title from the intent. */
public interface CommonMessagePresenter extends MvpPresenter {
    BaseFragment createFragment(Intent intent);

    int getTitleRes(Intent intent);
}
