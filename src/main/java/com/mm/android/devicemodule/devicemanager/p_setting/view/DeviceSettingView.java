/*
 * Plain holder of observable fields: each setter writes one field and the binding redraws from it.
 * The four status groups share one shape (a text, an icon resource and a visibility flag), while
 * visible and offline apply to the whole strip. Groups start hidden and icons start at 0, so a
 * group appears only after its setXVisible(true) call.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.view;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

/**
 * What the status strip of a settings page shows: network, signal, battery and door, each as a
 * text, an icon and whether it is shown. The strip's binding watches these fields.
 */
public class DeviceSettingView {
    /**
     * The whole strip starts shown and online; the per-group flags below start false.
     */
    public final ObservableBoolean visible = new ObservableBoolean(true);
    public final ObservableBoolean offline = new ObservableBoolean(false);

    public final ObservableField<String> networkText = new ObservableField<>();
    /**
     * ObservableInt starts at 0, which is no valid resource id, so a group shown before its icon
     * setter runs has no icon to draw.
     */
    public final ObservableInt networkIcon = new ObservableInt();
    public final ObservableBoolean networkVisible = new ObservableBoolean(false);

    public final ObservableField<String> signalText = new ObservableField<>();
    public final ObservableInt signalIcon = new ObservableInt();
    public final ObservableBoolean signalVisible = new ObservableBoolean(false);

    public final ObservableField<String> electricText = new ObservableField<>();
    public final ObservableInt electricIcon = new ObservableInt();
    public final ObservableBoolean electricVisible = new ObservableBoolean(false);

    public final ObservableField<String> doorText = new ObservableField<>();
    public final ObservableInt doorIcon = new ObservableInt();
    public final ObservableBoolean doorVisible = new ObservableBoolean(false);

    /**
     * Writes go straight to the observables, which notify only when the new value differs from the
     * old one.
     */
    public void setVisible(boolean visible) {
        this.visible.set(visible);
    }

    public void setOffline(boolean offline) {
        this.offline.set(offline);
    }

    public void setNetworkText(String text) {
        networkText.set(text);
    }

    public void setNetworkIcon(int res) {
        networkIcon.set(res);
    }

    public void setNetworkVisible(boolean visible) {
        networkVisible.set(visible);
    }

    public void setSignalText(String text) {
        signalText.set(text);
    }

    public void setSignalIcon(int res) {
        signalIcon.set(res);
    }

    public void setSignalVisible(boolean visible) {
        signalVisible.set(visible);
    }

    public void setElectricText(String text) {
        electricText.set(text);
    }

    public void setElectricIcon(int res) {
        electricIcon.set(res);
    }

    public void setElectricVisible(boolean visible) {
        electricVisible.set(visible);
    }

    public void setDoorText(String text) {
        doorText.set(text);
    }

    public void setDoorIcon(int res) {
        doorIcon.set(res);
    }

    public void setDoorVisible(boolean visible) {
        doorVisible.set(visible);
    }
}
