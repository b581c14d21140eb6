package com.mm.android.blelockmodule.entity.bleEntity;

import com.mm.android.mobilecommon.entity.DataInfo;

/**
 * One operation record of a lock. Record type 0 is a key operation (operate type, key type, user),
 * 1 a manager login and other values a manager exit (manager type 1 local, 2 app).
 */
public class LockUseRecord extends DataInfo {
    private int recordType;
    private int operateType;
    private int keyType;
    private int managerType;
    private String userId;
    private String userName;
    private long time;

    public int getRecordType() {
        return recordType;
    }

    public int getOperateType() {
        return operateType;
    }

    public int getKeyType() {
        return keyType;
    }

    public int getManagerType() {
        return managerType;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public long getTime() {
        return time;
    }
}
