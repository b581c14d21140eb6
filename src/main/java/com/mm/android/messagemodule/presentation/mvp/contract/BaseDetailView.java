package com.mm.android.messagemodule.presentation.mvp.contract;

import com.mm.android.mobilecommon.base.mvp.MvpView;

/** A message detail content view. */
public interface BaseDetailView extends MvpView {
}
