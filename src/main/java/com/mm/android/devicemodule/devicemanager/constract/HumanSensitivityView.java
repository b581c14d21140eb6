package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.things.DevHumanSensitivityInfo;

/**
 * This is a large contract. Every implementer must supply all of these members, so adding one
 * touches every implementation.
 */
public interface HumanSensitivityView extends MvpView {
    boolean isEnabledState();

    boolean isRecording();

    void setAlarm(boolean enabled);

    void setAudioOn(boolean enabled);

    void setChecked(boolean checked);

    void setCount(int count);

    /**
     * The listener type comes from LCAlertDialog, so implementers depend on that dialog class.
     */
    void setDialogListener(LCAlertDialog.AlertButtonListener alertButtonListener);

    void setDuration(int duration);

    void setEmail(boolean enabled);

    void setFaceEnabled(boolean enabled);

    void setEnabled(boolean enabled);

    void setFtp(boolean enabled);

    void setHandEnabled(boolean enabled);

    void setHumanEnabled(boolean enabled);

    void setIndex(int index);

    /**
     * setIndex and setIndex2 both take an int, so a call to the wrong one still compiles.
     */
    void setIndex2(int index);

    void setIntrusion(boolean enabled);

    /**
     * This is the generic form, keyed by an item name. The String type does not constrain which
     * names are valid.
     */
    void setItemState(String item, boolean enabled);

    void setSecondaryName(int resId);

    void setLight(boolean enabled);

    void setLinkage(boolean enabled);

    void setMode(int mode);

    void setMotionEnabled(boolean enabled);

    void setNightMode(boolean enabled);

    void setPeriod(int period);

    void setHumanDetectVisible(boolean visible);

    void setPush(boolean enabled);

    void setRecord(boolean enabled);

    void setSensitivity(int sensitivity);

    void setSnap(boolean enabled);

    void setSound(boolean enabled);

    void setValue(int value);

    void setVibrate(boolean enabled);

    void setVisible(boolean visible);

    void showDialog();

    /**
     * The sensitivity arrives both as a plain int through setSensitivity and as a
     * DevHumanSensitivityInfo here.
     */
    void showSensitivity(DevHumanSensitivityInfo devHumanSensitivityInfo);
}
