/*
 * Presenter contract for channel settings: maps a channel id to its index, shows a channel, sets
 * the option's states and handles save.
 */
package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;

public interface ChannelSettingsView extends BasePresenter {
    int getChannelIndex(String id);

    void setOptionEnabled(boolean enabled);

    void setOptionVisible(boolean visible);

    void showChannel(String id, int index);

    void setStateChecked(boolean checked);

    void setOptionSelected(boolean selected);

    void onSaveClick();
}
