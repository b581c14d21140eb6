// A stand-in for the device SDK's answer to GetDescriptionForResetPwd (com.company.NetSDK.NET_OUT_DESCRIPTION_FOR_RESET_PWD):
// how the device found by its MAC lets its admin password be reset: the serial it names and the code the user must
// give (the safety code on the label), as zero-padded bytes.
package com.company.NetSDK;

import java.io.Serializable;

public class NET_OUT_DESCRIPTION_FOR_RESET_PWD implements Serializable {
    public byte[] szSerialNo = new byte[48];
    public byte[] szDescription = new byte[128];
}
