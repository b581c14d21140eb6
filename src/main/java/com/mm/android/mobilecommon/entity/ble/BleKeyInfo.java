/*
 * Holds the settings of one key on a BLE lock as plain serializable fields: who holds it (user
 * number, name and type), its auth type, start and end values, daily start and end times, use
 * counts and a set of boolean and int switches. Every method just reads or writes one field, with
 * no checks between fields. So a start later than an end, or one count above another, is stored as
 * given. Callers fill it through the setters and read it back through the getters.
 */
package com.mm.android.mobilecommon.entity.ble;

import java.io.Serializable;

public class BleKeyInfo implements Serializable {
    private int authType;
    private String dayEndTime;
    private String dayStartTime;
    /**
     * The whole-period bounds are longs while the daily bounds above are strings; this class
     * converts neither, so each keeps whatever format its caller writes.
     */
    private long endTimeValid;
    /**
     * initState has a reader but no writer here, so on a new object isInitState gives false.
     */
    private boolean initState;
    private long startTimeValid;
    private boolean useCountValid;
    private boolean useDateValid;
    /**
     * useDayInfoValid is an int while the neighbouring use*Valid switches are booleans, so it can
     * hold more than two states.
     */
    private int useDayInfoValid;
    private boolean useDayValid;
    private int usePowerInfo;
    private boolean useTimeValid;
    /**
     * usedCount and workabilityCount are independent ints; no method here compares them or updates
     * one from the other, so changing one leaves the other as it was.
     */
    private int usedCount;
    private String userName;
    private int userNumber;
    private int userType;
    private int workabilityCount;

    public int getAuthType() {
        return authType;
    }

    public void setAuthType(int authType) {
        this.authType = authType;
    }

    public String getDayEndTime() {
        return dayEndTime;
    }

    public void setDayEndTime(String dayEndTime) {
        this.dayEndTime = dayEndTime;
    }

    public String getDayStartTime() {
        return dayStartTime;
    }

    public void setDayStartTime(String dayStartTime) {
        this.dayStartTime = dayStartTime;
    }

    public long getEndTimeValid() {
        return endTimeValid;
    }

    public void setEndTimeValid(long endTimeValid) {
        this.endTimeValid = endTimeValid;
    }

    public boolean isInitState() {
        return initState;
    }

    public long getStartTimeValid() {
        return startTimeValid;
    }

    public void setStartTimeValid(long startTimeValid) {
        this.startTimeValid = startTimeValid;
    }

    public boolean getUseCountValid() {
        return useCountValid;
    }

    public void setUseCountValid(boolean useCountValid) {
        this.useCountValid = useCountValid;
    }

    public boolean getUseDateValid() {
        return useDateValid;
    }

    public void setUseDateValid(boolean useDateValid) {
        this.useDateValid = useDateValid;
    }

    public int getUseDayInfoValid() {
        return useDayInfoValid;
    }

    public void setUseDayInfoValid(int useDayInfoValid) {
        this.useDayInfoValid = useDayInfoValid;
    }

    public boolean isUseDayValid() {
        return useDayValid;
    }

    public void setUseDayValid(boolean useDayValid) {
        this.useDayValid = useDayValid;
    }

    public int getUsePowerInfo() {
        return usePowerInfo;
    }

    public void setUsePowerInfo(int usePowerInfo) {
        this.usePowerInfo = usePowerInfo;
    }

    public boolean getUseTimeValid() {
        return useTimeValid;
    }

    public void setUseTimeValid(boolean useTimeValid) {
        this.useTimeValid = useTimeValid;
    }

    public int getUsedCount() {
        return usedCount;
    }

    public void setUsedCount(int usedCount) {
        this.usedCount = usedCount;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getUserNumber() {
        return userNumber;
    }

    public void setUserNumber(int userNumber) {
        this.userNumber = userNumber;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getWorkabilityCount() {
        return workabilityCount;
    }

    public void setWorkabilityCount(int workabilityCount) {
        this.workabilityCount = workabilityCount;
    }

}
