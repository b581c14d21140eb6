/*
 * One key on a device: an id, a name, a hijack alarm text, a manager text and a DevKeyType. Its
 * fields are plain and mutable, with no checks.
 */
package com.mm.android.mobilecommon.entity.things;

import java.io.Serializable;

public class DevKeyInfo implements Serializable {
    /**
     * hijackAlarm and manager are Strings, not booleans, so their meaning depends on the text the
     * caller sets.
     */
    private String hijackAlarm;
    private String keyId;
    private String manager;
    private String name;
    private DevKeyType type;

    public String getHijackAlarm() {
        return hijackAlarm;
    }

    public void setHijackAlarm(String hijackAlarm) {
        this.hijackAlarm = hijackAlarm;
    }

    public String getKeyId() {
        return keyId;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public String getManager() {
        return manager;
    }

    public void setManager(String manager) {
        this.manager = manager;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public DevKeyType getType() {
        return type;
    }

    public void setType(DevKeyType type) {
        this.type = type;
    }

    /**
     * Declares four key kinds: card, face, fingerPrint and password. The type field is null until
     * it is set.
     */
    public enum DevKeyType {
        card, face, fingerPrint, password
    }

}
