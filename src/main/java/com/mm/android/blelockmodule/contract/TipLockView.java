package com.mm.android.blelockmodule.contract;

import android.content.Context;

/** A tip step of the lock add flow. */
public interface TipLockView {
    void setTipText(String help);

    void setDescription(String des);

    void loadImage(String imageUrl);

    /** Checks Bluetooth, location permission and GPS; true when all are on. */
    boolean checkPermissions();

    boolean isViewActive();

    Context getHostContext();

    void showMessageRes(int message);
}
