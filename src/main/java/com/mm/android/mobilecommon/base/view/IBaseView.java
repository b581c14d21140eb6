package com.mm.android.mobilecommon.base.view;

import com.mm.android.mobilecommon.base.mvp.MvpView;

/** A screen a presenter talks to. */
public interface IBaseView extends MvpView {
}
