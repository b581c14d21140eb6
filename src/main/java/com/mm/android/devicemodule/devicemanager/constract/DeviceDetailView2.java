package com.mm.android.devicemodule.devicemanager.constract;

import android.app.Activity;

import com.mm.android.mobilecommon.base.mvp.MvpView;

public interface DeviceDetailView2 extends MvpView {

    Activity getActivity();

    void setCancelable(boolean cancelable);

    void setProgressVisible(boolean visible);

    String getInputText();

    void setInputText(String input);

    void setConfirmEnabled(boolean enabled);

    String getSelectedText();

    void setHint(String hint);

    void showKeyboard();

    void setMessage(String message);

    void setDirty(boolean dirty);

    /**
     * The position is an int index with no range set here.
     */
    void setItemState(int position, boolean selected);

    void setSaveEnabled(boolean enabled);

    void setStatus(boolean success, String message);

    void setStep(int step);

    void setSummary(String summary);

    void setChecked(boolean checked);

    void setDoneEnabled(boolean enabled);

    /**
     * Two independent flags are set in one call; neither implies the other.
     */
    void setStateFlags(boolean hasDetail, boolean hasGroup);

    /**
     * Name and flag travel together, so both update in one call.
     */
    void setNameWithFlag(String name, boolean flag);

    void setEnabledState(boolean enabled);

    void setTitleVisible(boolean visible);

    /** The channel name the page shows. */
    default String getChannelNameText() {
        return getSelectedText();
    }

    /** The device name the page shows. */
    default String getDeviceNameText() {
        return getInputText();
    }

    default void showErrorToast(String message) {
        showToastInfo(message);
    }
}
