package com.mm.android.messagemodule.presentation.mvp.contract;

import androidx.fragment.app.Fragment;

import com.mm.android.mobilecommon.base.mvp.MvpView;

/** The detail screen: a title and the content fragment the presenter picks. */
public interface DetailView extends MvpView {
    void setTitleText(String title);

    void setTitleRes(int title);

    void showFragment(Fragment contentFragment);
}
