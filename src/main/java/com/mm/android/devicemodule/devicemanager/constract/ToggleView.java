package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.MvpView;

/**
 * View contract with one call that sets a checked state.
 */
public interface ToggleView extends MvpView {
    void setChecked(boolean checked);
}
