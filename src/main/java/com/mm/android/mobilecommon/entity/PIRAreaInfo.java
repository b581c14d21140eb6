package com.mm.android.mobilecommon.entity;

import android.util.SparseBooleanArray;
import java.io.Serializable;

public class PIRAreaInfo implements Serializable {
    private SparseBooleanArray boolArray;
    private String radius;

    public SparseBooleanArray getBoolArray() {
        return boolArray;
    }

    public void setBoolArray(SparseBooleanArray boolArray) {
        this.boolArray = boolArray;
    }

    public String getRadius() {
        return radius;
    }

    public void setRadius(String radius) {
        this.radius = radius;
    }

}
