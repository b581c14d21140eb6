/*
 * Holds one alarm entry: a name, a long time value and two ints, objectL and objectH. Plain
 * getters and setters pass them through with no checks or conversion.
 */
package com.mm.android.blelockmodule.entity.bleEntity;

import com.mm.android.mobilecommon.entity.DataInfo;

public class AlarmDetailInfo extends DataInfo {

    private int objectL;
    private long time;
    private String name;
    private int objectH;

    public String getName() {
        return name;
    }

    public int getObjectH() {
        return objectH;
    }

    public int getObjectL() {
        return objectL;
    }

    public long getTime() {
        return time;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setObjectH(int objectH) {
        this.objectH = objectH;
    }

    public void setObjectL(int objectL) {
        this.objectL = objectL;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
