package com.mm.android.devicemodule.devicemanager.p_linkagevideo;

/** Whose linked cameras a page shows: a camera or doorbell, an accessory (AP) of a hub, or an IoT device. */
public enum ELinkageDevType {
    Device, Ap, Iot
}
