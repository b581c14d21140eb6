package com.mm.android.mobilecommon.widget;

import java.io.Serializable;

/** A corner of a detection region drawn on the live image, in the image's coordinates. */
public class RegionPoint implements Serializable {
    private final float x;
    private final float y;

    public RegionPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
