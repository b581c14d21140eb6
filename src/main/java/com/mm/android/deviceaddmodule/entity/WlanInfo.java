/*
 * A plain Serializable holder for one Wi-Fi network's fields. Each field is set and read through
 * its own accessor with no checks, so Java serialization carries all four as they stand.
 */
package com.mm.android.deviceaddmodule.entity;

import java.io.Serializable;

/** A Wi-Fi network a device sees: its name, signal quality (0-100) and security. */
public class WlanInfo implements Serializable {
    private String wlanSSID;
    private int wlanQuality;
    /**
     * Security is kept as two raw ints that this class neither checks nor maps. Left unset, they
     * read 0, as does the quality.
     */
    private int wlanAuthMode;
    private int wlanEncrAlgr;

    public String getWlanSSID() { return wlanSSID; }
    public void setWlanSSID(String wlanSSID) { this.wlanSSID = wlanSSID; }
    public int getWlanQuality() { return wlanQuality; }
    public void setWlanQuality(int wlanQuality) { this.wlanQuality = wlanQuality; }
    public int getWlanAuthMode() { return wlanAuthMode; }
    public void setWlanAuthMode(int wlanAuthMode) { this.wlanAuthMode = wlanAuthMode; }
    public int getWlanEncrAlgr() { return wlanEncrAlgr; }
    public void setWlanEncrAlgr(int wlanEncrAlgr) { this.wlanEncrAlgr = wlanEncrAlgr; }
}
