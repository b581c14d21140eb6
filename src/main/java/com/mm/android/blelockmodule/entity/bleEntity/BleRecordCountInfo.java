/*
 * Holds two counts as plain ints: a total length and a queried length. Nothing here checks that
 * queryLength stays within sumLength.
 */
package com.mm.android.blelockmodule.entity.bleEntity;

import com.mm.android.mobilecommon.entity.DataInfo;

public class BleRecordCountInfo extends DataInfo {

    private int sumLength;
    private int queryLength;

    public int getQueryLength() {
        return queryLength;
    }

    public int getSumLength() {
        return sumLength;
    }

    public void setQueryLength(int queryLength) {
        this.queryLength = queryLength;
    }

    public void setSumLength(int sumLength) {
        this.sumLength = sumLength;
    }
}
