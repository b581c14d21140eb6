package com.mm.android.mobilecommon.entity.things;

import java.io.Serializable;

/**
 * The power of a device or channel: its supply type (battery, adapter, batteryAdapter, solarCharging)
 * and the charge of its battery, or of its alkaline and lithium batteries, in percent.
 */
public class DeviceEletricInfo implements Serializable {
    private String channelId;
    private String type;
    private String electric;
    private String alkElec;
    private String litElec;
    private String reportTime;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getElectric() {
        return electric;
    }

    public void setElectric(String electric) {
        this.electric = electric;
    }

    public String getAlkElec() {
        return alkElec;
    }

    public void setAlkElec(String alkElec) {
        this.alkElec = alkElec;
    }

    public String getLitElec() {
        return litElec;
    }

    public void setLitElec(String litElec) {
        this.litElec = litElec;
    }

    public String getReportTime() {
        return reportTime;
    }

    public void setReportTime(String reportTime) {
        this.reportTime = reportTime;
    }

    public boolean isBattery() {
        return "battery".equalsIgnoreCase(type);
    }

    public boolean isAdapter() {
        return "adapter".equalsIgnoreCase(type);
    }

    public boolean isBatteryAdapter() {
        return "batteryAdapter".equalsIgnoreCase(type);
    }

    public boolean isSolarCharging() {
        return "solarCharging".equalsIgnoreCase(type);
    }

    /** The lowest charge among the batteries that report one (an alkaline or lithium 0 is a battery the device has not), -1 when none does. */
    public int getMinElectric() {
        int min = parse(electric);
        for (String value : new String[]{alkElec, litElec}) {
            int v = parse(value);
            if (v > 0 && (min < 0 || v < min)) {
                min = v;
            }
        }
        return min;
    }

    private static int parse(String value) {
        if (value == null) {
            return -1;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
