/*
 * Holds one process-wide double point: every getInstance call returns the same object, so a point
 * obtained earlier changes when anyone sets it again and must be read before the next use.
 */
package com.mm.android.mobilecommon.widget.chart.geometry;

/***
 * 复用节省内存
 *
 */

public class PointD {
    private static PointD instance;

    private double x;
    private double y;

    private PointD() {
    }

    public static synchronized PointD getInstance() {
        if (instance == null) {
            instance = new PointD();
        }
        return instance;
    }


    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public PointD setX(double x) {
        this.x = x;
        return this;
    }

    public PointD setY(double y) {
        this.y = y;
        return this;
    }

    @Override
    public String toString() {
        return  "U_XY" + "  x: "  + x + " y:" + y ;
    }
}
