package com.mm.android.mobilecommon.p2pDevice.entity;

import java.io.Serializable;

/** The P2P device a login is asked for. */
public class P2pDeviceInfo implements Serializable {
    public String deviceId;
}
