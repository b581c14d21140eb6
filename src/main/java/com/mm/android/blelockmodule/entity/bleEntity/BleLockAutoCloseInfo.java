/*
 * Pairs an auto-close state with a close time, both plain ints with no range checks. Neither units
 * nor state codes are defined here.
 */
package com.mm.android.blelockmodule.entity.bleEntity;

import com.mm.android.mobilecommon.entity.DataInfo;

public class BleLockAutoCloseInfo extends DataInfo {

    private int closeTime;
    private int state;

    public int getCloseTime() {
        return closeTime;
    }

    public int getState() {
        return state;
    }

    public void setCloseTime(int closeTime) {
        this.closeTime = closeTime;
    }

    public void setState(int state) {
        this.state = state;
    }
}
