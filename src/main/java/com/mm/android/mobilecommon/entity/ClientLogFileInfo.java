/*
 * A Serializable class whose only member is the FunctionId enum, which has two constants.
 */
package com.mm.android.mobilecommon.entity;

import java.io.Serializable;

public class ClientLogFileInfo implements Serializable {

    public enum FunctionId {
        AddingDeviceLog, OfflineDeviceLog
    }

}
