/*
 * Holds the list of RecordInfo entries and the session id of one record query, on top of what
 * DataInfo carries. Each field has a plain getter and setter with no checks, so either may be null
 * until set.
 */
package com.mm.android.mobilecommon;

import com.mm.android.mobilecommon.entity.DataInfo;
import com.mm.android.mobilecommon.entity.RecordInfo;

import java.util.List;

public class GetRecordResult extends DataInfo {

    private List<RecordInfo> recordInfos;
    private String sessionId;

    public List<RecordInfo> getRecordInfos() {
        return recordInfos;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setRecordInfos(List<RecordInfo> recordInfos) {
        this.recordInfos = recordInfos;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
