/*
 * Serializable holder for a device's time zone and daylight saving settings: an area id and index,
 * an automatic flag, begin and end times given both as plain and week-based strings, a mode, an
 * offset and a time zone index. The times and the offset are Strings, so no format or range is
 * checked here. Setters store values unchanged, and nothing relates one field to another.
 */
package com.mm.android.mobilecommon.entity;

import java.io.Serializable;

public class SummerTimeInfo implements Serializable {
    private String areaID;
    private String areaIndex;
    /**
     * Primitive boolean read through getAutoSummerTime rather than an is-prefixed getter; it reads
     * false until set.
     */
    private boolean autoSummerTime;
    /**
     * The plain and week-based begin times are separate fields, and nothing here keeps them
     * consistent with each other or with mode.
     */
    private String beginSumTime;
    private String beginWeekSumTime;
    private String endSumTime;
    private String endWeekSumTime;
    private String mode;
    private String offset;
    /**
     * Primitive int, unlike areaIndex, which is a String; an unset index reads 0.
     */
    private int timeZoneIndex;

    public String getAreaID() {
        return areaID;
    }

    public void setAreaID(String areaID) {
        this.areaID = areaID;
    }

    public String getAreaIndex() {
        return areaIndex;
    }

    public void setAreaIndex(String areaIndex) {
        this.areaIndex = areaIndex;
    }

    public boolean getAutoSummerTime() {
        return autoSummerTime;
    }

    public void setAutoSummerTime(boolean autoSummerTime) {
        this.autoSummerTime = autoSummerTime;
    }

    public String getBeginSumTime() {
        return beginSumTime;
    }

    public void setBeginSumTime(String beginSumTime) {
        this.beginSumTime = beginSumTime;
    }

    public String getBeginWeekSumTime() {
        return beginWeekSumTime;
    }

    public void setBeginWeekSumTime(String beginWeekSumTime) {
        this.beginWeekSumTime = beginWeekSumTime;
    }

    public String getEndSumTime() {
        return endSumTime;
    }

    public void setEndSumTime(String endSumTime) {
        this.endSumTime = endSumTime;
    }

    public String getEndWeekSumTime() {
        return endWeekSumTime;
    }

    public void setEndWeekSumTime(String endWeekSumTime) {
        this.endWeekSumTime = endWeekSumTime;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getOffset() {
        return offset;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public int getTimeZoneIndex() {
        return timeZoneIndex;
    }

    public void setTimeZoneIndex(int timeZoneIndex) {
        this.timeZoneIndex = timeZoneIndex;
    }

}
