/*
 * Holds one process-wide float point: every getInstance call returns the same object, so a point
 * obtained earlier changes when anyone sets it again and must be read before the next use.
 */
package com.mm.android.mobilecommon.widget.chart.geometry;

/***
 * 复用节省内存
 *
 */

public class PointF2 {
    private static PointF2 instance;

    private float x;
    private float y;

    private PointF2() {
    }

    public static synchronized PointF2 getInstance() {
        if (instance == null) {
            instance = new PointF2();
        }
        return instance;
    }


    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public PointF2 setX(float x) {
        this.x = x;
        return this;
    }

    public PointF2 setY(float y) {
        this.y = y;
        return this;
    }

    @Override
    public String toString() {
        return  "U_XY" + "  x: "  + x + " y:" + y ;
    }

}
