/*
 * Holds a lock token and its time as text, with getters only and no setters.
 */
package com.mm.android.mobilecommon.entity.ble;

import java.io.Serializable;

public class LockTokenInfo implements Serializable {
    private String time;
    private String token;

    public String getTime() {
        return time;
    }

    public String getToken() {
        return token;
    }

}
