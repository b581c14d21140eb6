/*
 * Carries a powerNum integer together with a list of temporary password strings. Both are stored
 * as given, and the list stays null until setTempPwds is called.
 */
package com.mm.android.blelockmodule.entity.bleEntity;

import com.mm.android.mobilecommon.entity.DataInfo;

import java.util.List;

public class BleLockBatPwdInfo extends DataInfo {

    private int powerNum;
    private List<String> tempPwds;


    public int getPowerNum() {
        return powerNum;
    }

    public List<String> getTempPwds() {
        return tempPwds;
    }

    public void setPowerNum(int powerNum) {
        this.powerNum = powerNum;
    }

    public void setTempPwds(List<String> tempPwds) {
        this.tempPwds = tempPwds;
    }
}
