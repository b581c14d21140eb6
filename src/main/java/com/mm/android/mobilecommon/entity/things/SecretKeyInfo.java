package com.mm.android.mobilecommon.entity.things;

import java.io.Serializable;
import java.util.List;

public class SecretKeyInfo implements Serializable {
    private int effectTime;
    private String keyId;
    private String location;
    private String name;
    private List<EffectPeriod> periods;
    private String phone;
    private String type;
    private String bHijackAlarm;
    private String bManager;
    // TODO isbHijackAlarm()  e.g. // Location and phone are filled in only when the hijack alarm is on. Otherwise they are

    public int getEffectTime() {
        return effectTime;
    }

    public void setEffectTime(int effectTime) {
        this.effectTime = effectTime;
    }

    public String getKeyId() {
        return keyId;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<EffectPeriod> getPeriods() {
        return periods;
    }

    public void setPeriods(List<EffectPeriod> periods) {
        this.periods = periods;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getType() {
        return type;
    }

    public String getbHijackAlarm() {
        return bHijackAlarm;
    }

    public void setbHijackAlarm(String bHijackAlarm) {
        this.bHijackAlarm = bHijackAlarm;
    }

    public String getbManager() {
        return bManager;
    }

    public void setbManager(String bManager) {
        this.bManager = bManager;
    }

    public static class KeyType implements Serializable {
    }

}
