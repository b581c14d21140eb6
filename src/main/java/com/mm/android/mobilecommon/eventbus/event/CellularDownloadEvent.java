/*
 * Not a BaseEvent2 subclass, so it carries no code and subscribers match it by type.
 */
package com.mm.android.mobilecommon.eventbus.event;

/** The network changed; the static flags remember which cellular-data tips are still to show. */
public class CellularDownloadEvent {
    /**
     * These flags are static, so they are shared across the whole process; a change made through
     * any reader is seen by every other.
     */
    public static boolean needCellularTip = true;
    public static boolean needPrompt = true;
    public static boolean showCellularTip = true;
    public static boolean showPlayTip = true;
    public static boolean showDownloadTip = true;
    public static boolean playTipPending;
    public static boolean downloadTipPending;
    public static boolean uploadTipPending;

    /**
     * The constructor sets isConnected and connected to the same value, but both are public and
     * can diverge afterwards.
     */
    public boolean isConnected;
    public boolean connected;
    public String networkType;
    public String address;

    public CellularDownloadEvent(boolean connected, String networkType, String address) {
        this.isConnected = connected;
        this.connected = connected;
        this.networkType = networkType;
        this.address = address;
    }
}
