package com.mm.android.blelockmodule.contract;

import com.mm.android.mobilecommon.base.mvp.MvpView;

/** The label page of a lock (type and serial over the label art). */
public interface LabelView extends MvpView {
}
