package com.mm.android.mobilecommon.p2pDevice.login.p2plogin;

import java.io.Serializable;

/**
 * One more way to reach a device over P2P: the login type and the port on the device.
 */
public class ExtP2PInfo implements Serializable {
    private int type;
    private int dstPort;

    public void setType(int type) {
        this.type = type;
    }

    public void setDstPort(int dstPort) {
        this.dstPort = dstPort;
    }
}
