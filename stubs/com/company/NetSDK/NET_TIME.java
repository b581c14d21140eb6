// A stand-in for the device SDK's time struct (com.company.NetSDK.NET_TIME): date and time fields of a device clock.
package com.company.NetSDK;

import java.io.Serializable;

public class NET_TIME implements Serializable {
    public long dwYear;
    public long dwMonth;
    public long dwDay;
    public long dwHour;
    public long dwMinute;
    public long dwSecond;

    @Override
    public String toString() {
        return String.format(java.util.Locale.US, "%04d-%02d-%02d %02d:%02d:%02d", dwYear, dwMonth, dwDay, dwHour, dwMinute, dwSecond);
    }
}
