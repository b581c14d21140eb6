/*
 * Holds a total length and a queried length for one authType value, all plain ints. The shape
 * matches BleRecordCountInfo with an auth type added, and nothing ties the three fields together.
 */
package com.mm.android.blelockmodule.entity.bleEntity;

import com.mm.android.mobilecommon.entity.DataInfo;

public class BleUserCountByAuthType extends DataInfo {

    private int sumLength;
    private int queryLength;
    private int authType;

    public int getAuthType() {
        return authType;
    }

    public int getQueryLength() {
        return queryLength;
    }

    public int getSumLength() {
        return sumLength;
    }

    public void setAuthType(int authType) {
        this.authType = authType;
    }

    public void setQueryLength(int queryLength) {
        this.queryLength = queryLength;
    }

    public void setSumLength(int sumLength) {
        this.sumLength = sumLength;
    }
}
