/*
 * Pairs a count with a list of UseRecordInfo entries. The count is set independently of the list,
 * and the list is null until setUserRecordInfos is called.
 */
package com.mm.android.blelockmodule.entity.bleEntity;

import com.mm.android.mobilecommon.entity.DataInfo;

import java.util.List;

public class BleUseRecordInfo extends DataInfo {

    private List<UseRecordInfo> userRecordInfos;
    private int count;

    public int getCount() {
        return count;
    }

    public List<UseRecordInfo> getUserRecordInfos() {
        return userRecordInfos;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setUserRecordInfos(List<UseRecordInfo> userRecordInfos) {
        this.userRecordInfos = userRecordInfos;
    }
}
