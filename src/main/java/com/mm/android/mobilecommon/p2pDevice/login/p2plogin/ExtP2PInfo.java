package com.mm.android.mobilecommon.p2pDevice.login.p2plogin;

import java.io.Serializable;

/** An extra port a P2P login opens to the device: its kind and the device-side port. */
public class ExtP2PInfo implements Serializable {
    private int Type;
    private int DstPort;

    public int getType() { return Type; }
    public void setType(int type) { this.Type = type; }
    public int getDstPort() { return DstPort; }
    public void setDstPort(int dstPort) { this.DstPort = dstPort; }
}
