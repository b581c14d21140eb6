/*
 * Serializable holder for one ring choice: its index, display name and whether it is checked.
 * Setters store values as given, with no range or null checks, and an unset index reads 0.
 */
package com.mm.android.mobilecommon.entity;

import java.io.Serializable;

public class RingsInfo implements Serializable {
    private boolean checked;
    private int index;
    private String ringsName;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getRingsName() {
        return ringsName;
    }

    public void setRingsName(String ringsName) {
        this.ringsName = ringsName;
    }

}
