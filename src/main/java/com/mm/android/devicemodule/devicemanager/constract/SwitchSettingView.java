package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.MvpView;

/**
 * Each switch aspect has its own setter: on, enabled, visible, checked, locked, clickable, loading
 * and focus.
 */
public interface SwitchSettingView extends MvpView {

    void setSwitchOn(boolean enabled);

    void setSwitchEnabled(boolean enabled);

    void setSwitchVisible(boolean visible);

    void setSwitchChecked(boolean enabled);

    void setSwitchLocked(boolean enabled);

    void setSwitchClickable(boolean enabled);

    void setSwitchLoading(boolean enabled);

    void setSwitchFocus(boolean focus);
}
