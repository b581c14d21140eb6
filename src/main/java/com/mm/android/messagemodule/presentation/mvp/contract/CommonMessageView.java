package com.mm.android.messagemodule.presentation.mvp.contract;

import com.mm.android.mobilecommon.base.mvp.MvpView;

/** The screen hosting one message list. */
public interface CommonMessageView extends MvpView {
}
