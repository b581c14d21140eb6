package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.MvpView;

/** The page of an accessory's linkage siren. */
public interface SirenView extends MvpView {
}
