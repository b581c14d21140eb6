/*
 * Motion region read as a row count, a column count and a region string; with no setters or
 * constructor, values arrive only through deserialization or reflection.
 */
package com.mm.android.mobilecommon.entity.things;

import java.io.Serializable;

public class MotionRegionInfo implements Serializable {
    private int column;
    private String region;
    private int row;

    public int getColumn() {
        return column;
    }

    public String getRegion() {
        return region;
    }

    public int getRow() {
        return row;
    }

}
