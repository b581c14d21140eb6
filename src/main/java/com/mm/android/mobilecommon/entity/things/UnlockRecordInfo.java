/*
 * One unlock record: a local time, a name, a title, a numeric record id and the kind of key used,
 * held as plain fields.
 */
package com.mm.android.mobilecommon.entity.things;

import java.io.Serializable;

public class UnlockRecordInfo implements Serializable {
    private String localTime;
    private String name;
    /**
     * A long that defaults to 0 until set.
     */
    private long recordId;
    private String title;
    private KeyType type;

    public String getLocalTime() {
        return localTime;
    }

    public void setLocalTime(String localTime) {
        this.localTime = localTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getRecordId() {
        return recordId;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public KeyType getType() {
        return type;
    }

    public void setType(KeyType type) {
        this.type = type;
    }

    /**
     * Same names as SecretKeyInfo.KeyType but in another order: card is ordinal 0 here and 2
     * there, so map with valueOf(other.name()), never by ordinal.
     */
    public enum KeyType {
        card, face, fingerPrint, password, snapkey
    }

}
