/*
 * Holds one row of the type grid as plain fields with getters and setters. Nothing here checks
 * that the fields fit the row's type value, so the grid's builder decides which fields a heading
 * or a model row carries.
 */
package com.mm.android.deviceaddmodule.entity;

/** A row of the device type grid: a type heading (type 0) or one model of that type (type 1). */
public class DeviceTypeCardInfo {
    private String deviceType;
    private int type;
    /**
     * Not derived here: the class keeps whatever count the caller sets.
     */
    private int chirdsize;
    private String deviceTypeId;
    private String deviceImageURI;
    private String deviceModelName;
    /**
     * Separate from type; setting one leaves the other unchanged.
     */
    private int deviceMode;

    public String getDeviceType() { return deviceType; }
    public void setDeviceType(String deviceType) { this.deviceType = deviceType; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getChirdsize() { return chirdsize; }
    public void setChirdsize(int chirdsize) { this.chirdsize = chirdsize; }
    public String getDeviceTypeId() { return deviceTypeId; }
    public void setDeviceTypeId(String deviceTypeId) { this.deviceTypeId = deviceTypeId; }
    public String getDeviceImageURI() { return deviceImageURI; }
    public void setDeviceImageURI(String deviceImageURI) { this.deviceImageURI = deviceImageURI; }
    public String getDeviceModelName() { return deviceModelName; }
    public void setDeviceModelName(String deviceModelName) { this.deviceModelName = deviceModelName; }
    public int getDeviceMode() { return deviceMode; }
    public void setDeviceMode(int deviceMode) { this.deviceMode = deviceMode; }

    @Override
    public String toString() {
        // Returns only deviceType, so a model row shows its type rather than its model name, and a
        // row with no type set returns null.
        return deviceType;
    }
}
