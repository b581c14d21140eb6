package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.MvpView;

/** The device label page: it reads everything from its presenter while it builds. */
public interface DeviceLabelView extends MvpView {
}
