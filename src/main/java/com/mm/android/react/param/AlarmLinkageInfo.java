package com.mm.android.react.param;

import java.io.Serializable;

/**
 * Parameters of the RN "message/apLinked" call: the accessory alarm and the device it hangs on.
 */
public class AlarmLinkageInfo implements Serializable {
    public String deviceId;
    public String productId;
    public String apId;
    public String apProductId;
    public String alarmId;
    public String muteRefId;
}
