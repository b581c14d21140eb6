/*
 * Serializable bean for a chime and its link to a doorbell: the bell's name and serial, the
 * doorbell id, and whether they are related. All four fields have plain getters and setters with
 * no checks, so relatedDoorbell and doorbellId agree only if callers set them together.
 */
package com.mm.android.mobilecommon.entity;

import java.io.Serializable;

public class RelateChimeInfo implements Serializable {
    private String bellName;
    private String bellSN;
    private String doorbellId;
    private boolean relatedDoorbell;

    public String getBellName() {
        return bellName;
    }

    public void setBellName(String bellName) {
        this.bellName = bellName;
    }

    public String getBellSN() {
        return bellSN;
    }

    public void setBellSN(String bellSN) {
        this.bellSN = bellSN;
    }

    public String getDoorbellId() {
        return doorbellId;
    }

    public void setDoorbellId(String doorbellId) {
        this.doorbellId = doorbellId;
    }

    public boolean isRelatedDoorbell() {
        return relatedDoorbell;
    }

    public void setRelatedDoorbell(boolean relatedDoorbell) {
        this.relatedDoorbell = relatedDoorbell;
    }

}
