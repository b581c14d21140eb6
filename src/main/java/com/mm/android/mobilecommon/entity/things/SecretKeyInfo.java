/*
 * Serializable bean with getters and setters only; no field is validated, so null or empty values
 * pass straight through, and list setters store the list reference as given.
 */
package com.mm.android.mobilecommon.entity.things;

import java.io.Serializable;
import java.util.List;

/** A door lock key: its kind, name, when it works, and whether it raises the hijack alarm. */
public class SecretKeyInfo implements Serializable {
    /**
     * One of the KeyType values declared below; null until set.
     */
    private KeyType type;
    private String keyId;
    private String name;
    /**
     * Accessors keep the b prefix as isbManager and setbManager, and the same holds for
     * bHijackAlarm.
     */
    private boolean bManager;
    /**
     * An int that defaults to 0 until set; its unit is not defined in this class.
     */
    private int effectTime;
    /**
     * Each EffectPeriod gives a begin time, an end time and a weekday; getPeriods returns the
     * stored list itself, so changes to it show here.
     */
    private List<EffectPeriod> periods;
    private boolean bHijackAlarm;
    private String location;
    private String phone;

    public KeyType getType() {
        return type;
    }

    public void setType(KeyType type) {
        this.type = type;
    }

    public String getKeyId() {
        return keyId;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isbManager() {
        return bManager;
    }

    public void setbManager(boolean bManager) {
        this.bManager = bManager;
    }

    public int getEffectTime() {
        return effectTime;
    }

    public void setEffectTime(int effectTime) {
        this.effectTime = effectTime;
    }

    public List<EffectPeriod> getPeriods() {
        return periods;
    }

    public void setPeriods(List<EffectPeriod> periods) {
        this.periods = periods;
    }

    public boolean isbHijackAlarm() {
        return bHijackAlarm;
    }

    public void setbHijackAlarm(boolean bHijackAlarm) {
        this.bHijackAlarm = bHijackAlarm;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Separate from UnlockRecordInfo.KeyType, which has the same constants in another order, so
     * converting between the two must go by name, since ordinals differ.
     */
    public enum KeyType {
        password, fingerPrint, card, face, snapkey
    }
}
